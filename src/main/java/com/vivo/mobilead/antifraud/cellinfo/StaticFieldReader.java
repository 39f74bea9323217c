/*
 * Uses reflection to read selected static fields of a class whose name is hex-decoded from an
 * encoded string, and returns them as strings keyed by their lower-cased names. The extended flag
 * adds the value of one extra named field under its own key and switches to a different list of
 * wanted names. Any failure stops collection and returns what has been gathered so far.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import com.vivo.mobilead.antifraud.codec.CodecUtils;
import com.vivo.mobilead.antifraud.codec.ReflectInvoker;

import java.lang.reflect.Field;
import java.util.HashMap;

public final class StaticFieldReader {

    public static HashMap<String, String> getDeviceFields(boolean extended) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            String className = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{-26, -125, -70, -117, -78, -48, -24, -116, -75, -123, -68, -118, -77, -47, -75, -124, -67, -115, -75, -42, -78, -125, -31, -123, -67, -36, -27, -45, -22, -39, -32, -126}, 223));
            Field[] declaredFields = ReflectInvoker.getDeclaredFields(className);
            String wantedNames;
            if (extended) {
                // The extra field is read inside its own try, so a failure here does not skip the
                // field loop below.
                try {
                    Object fieldValue = ReflectInvoker.getFieldValue(className, CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 66)));
                    if (fieldValue != null) {
                        hashMap.put(CodecUtils.decodeHexString(EncryptedStringDecoder.decode(new byte[]{}, 81)), fieldValue.toString());
                    }
                } catch (Throwable th) {
                }
                wantedNames = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 202));
            } else {
                wantedNames = CodecUtils.decodeHexString(StringDecoder.decode(new byte[]{}, 163));
            }
            // Copy the static fields whose lower-cased name appears in the wanted list.
            for (Field field : declaredFields) {
                field.setAccessible(true);
                String lowerCase = field.getName().toLowerCase();
                // contains does a substring test on the whole decoded list string rather than a
                // per-name lookup. Two field names that differ only in case share one key, and the
                // later one overwrites the earlier.
                if (wantedNames.contains(lowerCase)) {
                    // get(null) works only for static fields. An instance field or a null value
                    // throws, which ends the loop through the outer catch.
                    hashMap.put(lowerCase, field.get(null).toString());
                }
            }
        } catch (Exception e) {
        }
        return hashMap;
    }
}
