package com.cyretro.unity;

import org.json.JSONException;
import org.json.JSONObject;

/** Puts values into the engine's event JSON; a value that can't go in is left out. */
public class JsonUtils {

    public static void putString(JSONObject json, String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putJSONObject(JSONObject json, String key, JSONObject value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
