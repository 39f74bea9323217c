/*
 * Wraps org.json's opt getters so that a null object, a missing key or an unconvertible value
 * yields the default instead of throwing.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads a value of a JSON object by key; a missing object, key or value gives the default. */
public final class JsonParserUtil {

    public static int getInt(String key, JSONObject object) {
        // The getters without a default argument fall back to 0.
        return getInt(key, object, 0);
    }

    public static int getInt(String key, JSONObject object, int def) {
        return object == null ? def : object.optInt(key, def);
    }

    public static long getLong(String key, JSONObject object) {
        return getLong(key, object, 0L);
    }

    public static long getLong(String key, JSONObject object, long def) {
        return object == null ? def : object.optLong(key, def);
    }

    public static float getFloat(String key, JSONObject object, float def) {
        // Read as a double and narrowed to float.
        return object == null ? def : (float) object.optDouble(key, def);
    }

    public static String getString(String key, JSONObject object) {
        // The isNull check makes a JSON null give null rather than text.
        return object == null || object.isNull(key) ? null : object.optString(key, null);
    }

    public static JSONObject getObject(String key, JSONObject object) {
        return object == null ? null : object.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject object) {
        return object == null ? null : object.optJSONArray(key);
    }

    /**
     * Null when the key holds no array; each element is taken in its string form.
     */
    public static List<String> getStringArray(String key, JSONObject object) {
        JSONArray array = getJSONArray(key, object);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
