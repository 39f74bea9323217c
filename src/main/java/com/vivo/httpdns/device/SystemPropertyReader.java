/*
 * Exposes string, int, long and boolean lookups by calling static methods of a class that the
 * static initializer loads by name. Each getter finds its Method on its first call and keeps it in
 * its own static field. If the class fails to load, every getter falls back to its default.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import java.lang.reflect.Method;

/**
 * Reads properties through reflectively resolved static methods; each method is
 * looked up once and cached, and any failure yields the default value.
 */
public class SystemPropertyReader {

    private static final String sKeyOne;
    private static final String sKeyTwo;

    /**
     * When Class.forName throws, this stays null and each getMethod call below throws a
     * NullPointerException, which the catch blocks turn into the default.
     */
    private static Class<?> systemPropertiesClass;

    private static Method getStringMethod;
    private static Method getStringDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;

    static {
        // The load failure is swallowed so that initialization goes on and both key fields are
        // still assigned.
        try {
            systemPropertiesClass = Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 65));
        } catch (Throwable e) { /* ignored */ }
        sKeyOne = StringDecoder.decode(new byte[]{}, 177);
        sKeyTwo = StringDecoder.decode(new byte[]{}, 87);
    }

    public static String getString(String key) {
        String value = "";

        try {
            // The lookup is not synchronized, so two first calls may both resolve the method and
            // each store it.
            if (getStringMethod == null) {
                getStringMethod = systemPropertiesClass.getMethod(EncryptedStringDecoder.decode(new byte[]{}, 131),
                        String.class);
            }
            // A null result is returned as is; the empty string is returned only when the lookup
            // or the call throws.
            return (String) getStringMethod.invoke(null, key);
        } catch (Throwable e) { /* ignored */ }

        return value;
    }

    public static String getString(String key, String defaultValue) {
        String value = defaultValue;

        try {
            if (getStringDefaultMethod == null) {
                getStringDefaultMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 171),
                        String.class, String.class);
            }
            // The default is also passed to the target method, so that method can apply it itself.
            return (String) getStringDefaultMethod.invoke(null, key, defaultValue);
        } catch (Throwable e) { /* ignored */ }

        return value;
    }

    public static int getInt(String key, int defaultValue) {
        int invoke;
        try {
            if (getIntMethod == null) {
                getIntMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 54),
                        String.class, Integer.TYPE);
            }
            // If the call returns null, unboxing throws, and that also yields defaultValue; for
            // example getInt(k, 5) returns 5 when the class is missing.
            invoke = (int) getIntMethod.invoke(null, key, defaultValue);
        } catch (Throwable unused) {
            return defaultValue;
        }
        return invoke;
    }

    public static long getLong(String key, long defaultValue) {
        long invoke;
        try {
            if (getLongMethod == null) {
                // Long.TYPE is needed because getMethod matches the primitive long parameter, not
                // Long.
                getLongMethod = systemPropertiesClass.getMethod(EncryptedStringDecoder.decode(new byte[]{}, 206),
                        String.class, Long.TYPE);
            }
            invoke = (long) getLongMethod.invoke(null, key, defaultValue);
        } catch (Throwable unused) {
            return defaultValue;
        }
        return invoke;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        boolean booleanValue;
        try {
            if (getBooleanMethod == null) {
                getBooleanMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, 231),
                        String.class, Boolean.TYPE);
            }
            // As in getInt, a null result or any reflection failure returns defaultValue.
            booleanValue = (boolean) getBooleanMethod.invoke(null, key, defaultValue);
        } catch (Throwable th) {
            return defaultValue;
        }
        return booleanValue;
    }

}
