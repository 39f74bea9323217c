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
    public static SharedPreferences prefs;

    public static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(EncryptedStringDecoder.decryptString(new byte[]{}, 87), 0);
        }
    }


    public static String joinKey(String str, String str2) {
        return str + str2;
    }

    public static boolean hasKey(String str, String str2) {
        return prefs.contains(joinKey(str, str2));
    }

    public static void putStringSetPref(String str, Set<String> set) {
        prefs.edit().putStringSet(str, set).apply();
    }


    public static Set<String> getStringSetPref(String str, Set<String> set) {
        return prefs.getStringSet(str, set);
    }


    public static void putStringPref(String str, String str2, String str3) {
        prefs.edit().putString(joinKey(str, str2), str3).commit();
    }

    public static String getStringPref(String str, String str2, String str3) {
        try {
            return prefs.getString(joinKey(str, str2), str3);
        } catch (ClassCastException e) {
            return str3; // stored under the same name with another type
        }
    }


    public static void putIntPref(String str, String str2, int i) {
        prefs.edit().putInt(joinKey(str, str2), i).commit();
    }

    public static int getIntPref(String str, String str2, int i) {
        try {
            return prefs.getInt(joinKey(str, str2), i);
        } catch (ClassCastException e) {
            return i; // stored under the same name with another type
        }
    }


    public static void putLongPref(String str, String str2, long j) {
        prefs.edit().putLong(joinKey(str, str2), j).commit();
    }

    public static long getLongPref(String str, String str2, long j) {
        try {
            return prefs.getLong(joinKey(str, str2), j);
        } catch (ClassCastException e) {
            return j; // stored under the same name with another type
        }
    }


    public static void putBooleanPref(String str, String str2, boolean z) {
        prefs.edit().putBoolean(joinKey(str, str2), z).commit();
    }

    public static boolean getBooleanPref(String str, String str2, boolean z) {
        try {
            return prefs.getBoolean(joinKey(str, str2), z);
        } catch (ClassCastException e) {
            return z; // stored under the same name with another type
        }
    }


    public static <K, V> void putJsonMap(String str, Map<K, V> map) {

        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(str, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        edit.apply();
    }

    public static HashMap<String, String> parseStringMap(String str) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        try {
            JSONObject jSONObject = new JSONObject(str);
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

    public static HashMap<String, HashMap<String, String>> getNestedMap(String str) {
        HashMap<String, HashMap<String, String>> hashMap = null;
        String string = prefs.getString(str, "");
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
