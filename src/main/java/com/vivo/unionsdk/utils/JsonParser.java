package com.vivo.unionsdk.utils;

import org.json.JSONObject;

// Reads a value of a JSON object, or the type's empty value when it is missing.
public class JsonParser {

    public static int getInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json.optBoolean(key);
    }

    public static String getString(JSONObject json, String key) {
        return json.optString(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json.optJSONObject(key);
    }
}
