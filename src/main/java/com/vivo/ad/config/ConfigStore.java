/*
 * Wraps a SharedPreferences instance to read and write the session id, its start time, the last
 * fetch time and two refresh limits in seconds. Getters supply defaults when a key is absent:
 * 28800 for max age, 14400 for fetch interval, 0 for last fetch time. Instances come only from of,
 * which falls back to the shared PreferencesHolder file.
 */
package com.vivo.ad.config;

import app.crypto.strings.StringDecoder;


import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
        try {
            return getPrefs().getString(StringDecoder.decode(new byte[] {}, 157), null);
        } catch (ClassCastException e) {
            // another value under the same (hidden, blank here) key: no session id is stored
            return null;
        }
    }

    public long getMaxAge() {
        // The default of 28800 seconds is eight hours; the fetch interval default of 14400 below
        // is four hours.
        return getPrefs().getLong(StringDecoder.decode(new byte[] {}, 159), 28800L);
    }

    public long getFetchInterval() {
        return getPrefs().getLong(StringDecoder.decode(new byte[] {}, 48), 14400L);
    }

    public long getLastFetchTime() {
        return getPrefs().getLong(StringDecoder.decode(new byte[] {}, 199), 0);
    }

    public void setLastFetchTime(long timestamp) {
        getPrefs().edit().putLong(StringDecoder.decode(new byte[] {}, 166), timestamp).apply();
    }

    public void saveRefreshParams(long fetchInterval, long maxAge) {
        // At least one positive value is needed before an editor is opened. For example, (-1,
        // 3600) stores only max age, and (-1, -1) writes nothing.
        boolean valid = fetchInterval > 0 || maxAge > 0;
        if (valid) {
            SharedPreferences.Editor editor = getPrefs().edit();
            if (fetchInterval > 0) {
                editor.putLong(StringDecoder.decode(new byte[] {}, 178), fetchInterval);
            }
            if (maxAge > 0) {
                editor.putLong(StringDecoder.decode(new byte[] {}, 230), maxAge);
            }
            // apply writes to disk asynchronously, so the caller continues before the values are
            // persisted.
            editor.apply();
        }
    }

    public void saveSessionId(String sessionId, long startFetchTime) {
        getPrefs().edit().putString(StringDecoder.decode(new byte[] {}, 238), sessionId).putLong(StringDecoder.decode(new byte[] {}, 67), startFetchTime).apply();
    }

    public static ConfigStore of(Context context, @Nullable SharedPreferences preferences) {
        // A caller-supplied preferences object takes priority; null selects the process-wide
        // instance.
        SharedPreferences prefs = preferences != null ? preferences : PreferencesHolder.getPreferences(context);
        return new ConfigStore(prefs);
    }
}
