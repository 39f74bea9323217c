package com.vivo.ad.config;

import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.O0oooO0_2;
import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.o0O0o_2;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

public class ConfigStore {
    @NonNull
    private SharedPreferences prefs;

    private ConfigStore(@NonNull SharedPreferences preferences) {
        this.prefs = preferences;
    }

    private SharedPreferences getPrefs() {
        return this.prefs;
    }

    @Nullable
    public String getStoredSessionId() {
        return getPrefs().getString(o0O0o_2.o0O0o(new byte[] {}, 157), null);
    }

    public long getMaxAge() {
        return getPrefs().getLong(o0O0o_2.o0O0o(new byte[] {}, 159), 28800L);
    }

    public long getFetchInterval() {
        return getPrefs().getLong(O0oooO0_2.o0O0o(new byte[] {}, 48), 14400L);
    }

    public long getLastFetchTime() {
        return getPrefs().getLong(o0O0o_2.o0O0o(new byte[] {}, 199), 0);
    }

    public void setLastFetchTime(long timestamp) {
        getPrefs().edit().putLong(o0O0o_2.o0O0o(new byte[] {}, 166), timestamp).apply();
    }

    public void saveRefreshParams(long fetchInterval, long maxAge) {
        boolean valid = fetchInterval > 0 || maxAge > 0;
        if (valid) {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (fetchInterval > 0) {
                editor.putLong(O0oooO0_2.o0O0o(new byte[] {}, 178), fetchInterval);
            }
            if (maxAge > 0) {
                editor.putLong(o0O0o_2.o0O0o(new byte[] {}, 230), maxAge);
            }
            editor.apply();
        }
    }

    public void saveSessionId(String sessionId, long startFetchTime) {
        getPrefs().edit().putString(o0O0o_2.o0O0o(new byte[] {}, 238), sessionId).putLong(o0O0o_2.o0O0o(new byte[] {}, 67), startFetchTime).apply();
    }

    public static ConfigStore of(Context context, @Nullable SharedPreferences preferences) {
        SharedPreferences prefs = preferences != null ? preferences : PreferencesHolder.getPreferences(context);
        return new ConfigStore(prefs);
    }
}
