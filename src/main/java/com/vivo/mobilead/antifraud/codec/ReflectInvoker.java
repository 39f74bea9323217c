/*
 * Looks a class up by its name and lists its declared fields, or reads the value of one of its
 * static fields with access checks turned off.
 */
package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;

/** Reads a class's static fields by name. */
public final class ReflectInvoker {

    /**
     * Throws ClassNotFoundException for an unknown name. Fields inherited from superclasses are
     * not included.
     */
    public static Field[] getDeclaredFields(String className) throws ClassNotFoundException {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getFieldValue(String className, String fieldName) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        // The null receiver means only static fields can be read; an instance field would throw
        // here.
        return field.get(null);
    }
}
