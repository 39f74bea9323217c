/*
 * Static wrapper over one private SharedPreferences file. It offers typed getters and setters
 * keyed by prefix plus key, and JSON helpers for maps. initPrefs must run first, because every
 * other method dereferences prefs. The typed put methods use commit, which writes synchronously,
 * while the string-set and JSON-map writers use apply, which writes asynchronously.
 */
package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.strings.EncryptedStringDecoder;

public class PreferenceStore {
    /**
     * Shared by all methods. It is set only once, so a later initPrefs call with another Context
     * keeps the first instance.
     */
    public static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(EncryptedStringDecoder.decryptString(new byte[]{}, 87), Context.MODE_PRIVATE);
        }
    }


    /**
     * Plain concatenation with no separator: prefix "ad_" and key "count" give "ad_count", and
     * ("a","bc") and ("ab","c") map to the same entry.
     */
    public static String joinKey(String prefix, String key) {
        return prefix + key;
    }

    public static boolean hasKey(String prefix, String key) {
        return prefs.contains(joinKey(prefix, key));
    }

    /**
     * Uses the key as given, without a prefix, unlike the typed methods.
     */
    public static void putStringSetPref(String key, Set<String> set) {
        prefs.edit().putStringSet(key, set).apply();
    }


    public static Set<String> getStringSetPref(String key, Set<String> set) {
        return prefs.getStringSet(key, set);
    }


    public static void putStringPref(String prefix, String key, String value) {
        // commit blocks until the value is written, and its boolean result is ignored.
        prefs.edit().putString(joinKey(prefix, key), value).commit();
    }

    public static String getStringPref(String prefix, String key, String defaultValue) {
        try {
            return prefs.getString(joinKey(prefix, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // stored under the same name with another type
        }
    }


    public static void putIntPref(String prefix, String key, int value) {
        prefs.edit().putInt(joinKey(prefix, key), value).commit();
    }

    public static int getIntPref(String prefix, String key, int defaultValue) {
        try {
            return prefs.getInt(joinKey(prefix, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // stored under the same name with another type
        }
    }


    public static void putLongPref(String prefix, String key, long value) {
        prefs.edit().putLong(joinKey(prefix, key), value).commit();
    }

    public static long getLongPref(String prefix, String key, long defaultValue) {
        try {
            return prefs.getLong(joinKey(prefix, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // stored under the same name with another type
        }
    }


    public static void putBooleanPref(String prefix, String key, boolean value) {
        prefs.edit().putBoolean(joinKey(prefix, key), value).commit();
    }

    public static boolean getBooleanPref(String prefix, String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(joinKey(prefix, key), defaultValue);
        } catch (ClassCastException e) {
            return defaultValue; // stored under the same name with another type
        }
    }


    /**
     * If the JSONObject conversion throws, the editor is still applied, but with no pending
     * change.
     */
    public static <K, V> void putJsonMap(String key, Map<K, V> map) {

        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    /**
     * On malformed JSON it returns whatever entries were read before the error, often none.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        try {
            JSONObject jSONObject = new JSONObject(json);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, jSONObject.getString(next));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Returns null when the key is absent or holds "", and otherwise a map that may be partial if
     * parsing fails midway. Each outer value is read with getString and parsed again, so a nested
     * object or a JSON string both work: {"a":{"x":"1"}} gives a -> {x=1}.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        HashMap<String, HashMap<String, String>> hashMap = null;
        String string = prefs.getString(key, "");
        if (string.length() > 0) {
            hashMap = new HashMap<>();
            try {
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    hashMap.put(next, parseStringMap(jSONObject.getString(next)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }
}
