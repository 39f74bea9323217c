/*
 * Process-wide singleton over the "union_flags" preferences, built from the application context of
 * the first caller. Each getter returns a fixed default when nothing has been stored: "" for text,
 * 0 for numbers, false for flags. Each setter saves with apply, which writes to disk in the
 * background, while a read straight afterwards already sees the new value.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's own flags and values kept across starts: the channel read from the APK, its read status,
// the last config fetch, the device uuid and the login flags.
public class ConfigFlagStore {
    private static ConfigFlagStore instance;
    private final SharedPreferences prefs;

    private ConfigFlagStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_flags", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized, so two threads calling at once still share one instance. Later context
     * arguments are ignored.
     */
    public static synchronized ConfigFlagStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigFlagStore(context);
        }
        return instance;
    }

    public String getChannelInfo() {
        return prefs.getString("channel", "");
    }

    public void saveChannelInfo(String channel) {
        prefs.edit().putString("channel", channel).apply();
    }

    public int getReadStatus() {
        return prefs.getInt("read_status", 0);
    }

    public void setReadStatus(int status) {
        prefs.edit().putInt("read_status", status).apply();
    }

    /**
     * A result of 0 means no fetch time has been saved yet.
     */
    public long getLastFetchTime() {
        return prefs.getLong("fetch_time", 0);
    }

    public void setLastFetchTime(long time) {
        prefs.edit().putLong("fetch_time", time).apply();
    }

    public String getUuid() {
        return prefs.getString("uuid", "");
    }

    public void setUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }

    /**
     * The "flag_" prefix keeps flags apart from the other keys; for example, setFlag("login",
     * true) stores "flag_login".
     */
    public void setFlag(String key, boolean value) {
        prefs.edit().putBoolean("flag_" + key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean("flag_" + key, false);
    }
}
