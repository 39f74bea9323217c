/*
 * Looks up text by integer key in a static SparseArray that is filled on first use, and offers
 * helpers that glue a decoded prefix in front of an int code and parse the result back to an int.
 * getString and getStringOrDefault both fill the table when it is empty. When a key has no
 * non-empty entry, getString falls back to a decoded default and getStringOrDefault to the
 * caller's value. Each parseCode helper returns its input unchanged if decoding or parsing throws.
 */
package com.vivo.mobilead.unified.base.errors;

import app.crypto.strings.StringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * String table mapping codes to strings.
 */
public class StringTable {


    /**
     * Shared by both lookup methods. An empty table triggers populateEntries, so the first lookup
     * fills it and later lookups reuse it.
     */
    private static SparseArray<String> entries = new SparseArray<>();


    /**
     * Builds the decoded prefix followed by the decimal digits of code, then parses the whole
     * string. Any exception, such as a non-numeric prefix or a value outside the int range,
     * returns code as given.
     */
    public static int parseCodeA(int code) {
        try {
            return Integer.parseInt(StringDecoder.decryptString(new byte[]{}, 230) + code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Same scheme as parseCodeA, with a different decoded prefix.
     */
    public static int parseCodeB(int code) {
        try {
            return Integer.parseInt(StringDecoder.decryptString(new byte[]{}, 172) + code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Same scheme as parseCodeA, with a different decoded prefix.
     */
    public static int parseCodeC(int code) {
        try {
            return Integer.parseInt(StringDecoder.decryptString(new byte[]{}, 6) + code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Same scheme as parseCodeA, with a different decoded prefix.
     */
    public static int parseCodeD(int code) {
        try {
            return Integer.parseInt(StringDecoder.decryptString(new byte[]{}, 190) + code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Get string from table
     *
     * @param key string ID
     * @return string by key (if no key match found, a default value is returned)
     */
    public static String getString(int key) {
        if (entries.size() == 0) {
            populateEntries();
        }
        String s = entries.get(key);
        // A missing key and a key mapped to an empty string both yield the decoded default.
        return TextUtils.isEmpty(s) ? StringDecoder.decode(new byte[]{}, 162) : s;
    }

    /**
     * Same scheme as parseCodeA, with a different decoded prefix.
     */
    public static int parseCodeF(int code) {
        try {
            return Integer.parseInt(StringDecoder.decryptString(
                    new byte[]{},
                    4) + code);
        } catch (Exception ignored) {
        }
        return code;
    }

    /**
     * Unlike getString, the fallback is supplied by the caller and is returned as is, even if
     * null.
     */
    public static String getStringOrDefault(int key, String defaultValue) {
        if (entries.size() == 0) {
            populateEntries();
        }
        String r = entries.get(key);
        if (TextUtils.isEmpty(r)) {
            return defaultValue;
        } else {
            return r;
        }
    }

    /**
     * Key 20004 gets no entry, so looking it up always goes to the fallback.
     */
    private static void populateEntries() {
        entries.put(2, StringDecoder.decode(new byte[]{}, 56));
        entries.put(4, StringDecoder.decryptString(new byte[]{}, 95));
        entries.put(5, StringDecoder.decryptString(new byte[]{}, 201));

        entries.put(20001, StringDecoder.decode(new byte[]{}, 128));
        entries.put(20002, StringDecoder.decode(new byte[]{}, 188));
        entries.put(20003, StringDecoder.decode(new byte[]{}, 238));
        entries.put(20005, StringDecoder.decryptString(new byte[]{}, 16));
        entries.put(20006, StringDecoder.decryptString(new byte[]{}, 30));
        entries.put(20007, StringDecoder.decode(new byte[]{}, 73));
    }

}
