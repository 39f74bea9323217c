/*
 * Decides whether to reuse the stored session id or create a new one, based on the seconds since
 * the last fetch time. An id that is fresh enough is returned as is, or, once the fetch interval
 * has passed, after a config fetch on this thread. An empty or too old id is replaced through
 * ConfigFetcher.startRequest. The method is synchronized so concurrent callers do not each start a
 * new session.
 */
package com.vivo.ad.config;

import app.crypto.strings.StringDecoder;


import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionIdProvider {
    public static synchronized String getSessionId(Context context, SharedPreferences prefs) {
        ConfigStore configStore = ConfigStore.of(context, prefs);
        long currentTime = System.currentTimeMillis();
        String sessionId = configStore.getStoredSessionId();
        long lastFetchTime = configStore.getLastFetchTime();
        // Converts milliseconds to seconds; abs treats a clock set backwards like time moving
        // forward. With the defaults, 20000 s elapsed is within the 28800 max age but past the
        // 14400 interval, so the id is kept and refreshed; 30000 s produces a new id.
        long elapsedTime = Math.abs(currentTime - lastFetchTime) / 1000;
        if (!TextUtils.isEmpty(sessionId) && elapsedTime <= configStore.getMaxAge()) {
            if (elapsedTime > configStore.getFetchInterval()) {
                // The time is stored before the fetch, which blocks this synchronized method until
                // the provider answers.
                configStore.setLastFetchTime(currentTime);
                ConfigFetcher.fetch(context, sessionId, configStore);
                if (DebugLog.enabled) {
                    DebugLog.info(StringDecoder.decode(new byte[] {}, 167), StringDecoder.decode(new byte[] {}, 126) + sessionId + StringDecoder.decode(new byte[] {}, 158) + lastFetchTime + StringDecoder.decode(new byte[] {}, 135) + configStore.getFetchInterval());
                }
                return sessionId;
            }
            if (DebugLog.enabled) {
                DebugLog.info(StringDecoder.decode(new byte[] {}, 115), StringDecoder.decode(new byte[] {}, 151) + sessionId + StringDecoder.decode(new byte[] {}, 75) + lastFetchTime + StringDecoder.decode(new byte[] {}, 30) + configStore.getFetchInterval());
            }
            return sessionId;
        }
        sessionId = ConfigFetcher.startRequest(context, configStore, currentTime);
        if (DebugLog.enabled) {
            DebugLog.info(StringDecoder.decode(new byte[] {}, 27), StringDecoder.decode(new byte[] {}, 84) + sessionId + StringDecoder.decode(new byte[] {}, 146) + lastFetchTime + StringDecoder.decode(new byte[] {}, 48) + configStore.getMaxAge());
        }
        return sessionId;
    }
}
