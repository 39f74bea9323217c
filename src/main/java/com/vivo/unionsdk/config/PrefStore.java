/*
 * Keeps the fetched remote config as string pairs in the "union_remote_config" preferences,
 * reached through the application context.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

// The remote config as last fetched, kept in preferences.
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_remote_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void saveAll(Map<String, String> values) {
        SharedPreferences.Editor editor = prefs.edit();
        // A null value given to putString removes that key instead of storing it.
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // A single apply commits every pair of the map together.
        editor.apply();
    }
}
