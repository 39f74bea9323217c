/*
 * Write-only, process-wide singleton over the "union_config" preferences. It is built once from
 * the first caller's application context, so holding it does not keep an Activity alive. Both
 * setters save with apply.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the signed-in account's identifier and the time of the last pay check.
public class ConfigStore {
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_config", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore(context);
        }
        return instance;
    }

    public void saveIdentifier(String identifier) {
        prefs.edit().putString("identifier", identifier).apply();
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong("check_time", time).apply();
    }
}
