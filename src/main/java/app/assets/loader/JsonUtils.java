/*
 * Reads typed values from a JSONObject, returning the caller's default when the key is absent or
 * its value cannot be read as that type, in which case the exception's stack trace is printed
 * first.
 */
package app.assets.loader;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    public static String getStringOrDefault(JSONObject object, String key, String defaultValue) {
        if (object.has(key)) {
            try {
                return object.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static int getIntOrDefault(JSONObject object, String key, int defaultValue) {
        if (object.has(key)) {
            try {
                return object.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
