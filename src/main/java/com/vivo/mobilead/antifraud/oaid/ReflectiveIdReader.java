/*
 * Yields an identifier from a class that is found only at run time. It returns an empty string
 * when that class is absent, cannot be instantiated, lacks the method, or the call throws.
 */
package com.vivo.mobilead.antifraud.oaid;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

public final class ReflectiveIdReader extends IdReader {
    private Context context;

    public ReflectiveIdReader(Context context) {
        this.context = context;
    }

    // Loads the identifier class reflectively and calls its getter with the context.
    @Override
    public final String getId() {
        Class<?> clazz;
        Object instance;
        try {
            clazz = Class.forName(EncryptedStringDecoder.decode(new byte[]{}, 37));
            instance = clazz.newInstance();
        } catch (Exception e) {
            return "";
        }
        String methodName = StringDecoder.decode(new byte[]{}, 8);
        try {
            // The cast sits inside the try, so a non-String result throws ClassCastException and
            // also ends in an empty string; a null result is returned as null.
            return (String) clazz.getMethod(methodName, Context.class).invoke(instance, context);
        } catch (Exception e) {

        }
        return "";
    }
}
