package com.vivo.ad.config;

import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.O0oooO0_2;
import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.o0O0o_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SessionIdProvider {
    public static synchronized String getSessionId(Context context, SharedPreferences prefs) {
        ConfigStore configStore = ConfigStore.of(context, prefs);
        long currentTime = System.currentTimeMillis();
        String sessionId = configStore.getStoredSessionId();
        long lastFetchTime = configStore.getLastFetchTime();
        long elapsedTime = Math.abs(currentTime - lastFetchTime) / 1000;
        if (!TextUtils.isEmpty(sessionId) && elapsedTime <= configStore.getMaxAge()) {
            if (elapsedTime > configStore.getFetchInterval()) {
                configStore.setLastFetchTime(currentTime);
                if (DebugLog.enabled) {
                    DebugLog.info(O0oooO0_2.o0O0o(new byte[] {}, 167), O0oooO0_2.o0O0o(new byte[] {}, 126) + sessionId + o0O0o_2.o0O0o(new byte[] {}, 158) + lastFetchTime + O0oooO0_2.o0O0o(new byte[] {}, 135) + configStore.getFetchInterval());
                }
                return sessionId;
            }
            if (DebugLog.enabled) {
                DebugLog.info(O0oooO0_2.o0O0o(new byte[] {}, 115), o0O0o_2.o0O0o(new byte[] {}, 151) + sessionId + o0O0o_2.o0O0o(new byte[] {}, 75) + lastFetchTime + O0oooO0_2.o0O0o(new byte[] {}, 30) + configStore.getFetchInterval());
            }
            return sessionId;
        }
        sessionId = ConfigFetcher.startRequest(context, configStore, currentTime);
        if (DebugLog.enabled) {
            DebugLog.info(O0oooO0_2.o0O0o(new byte[] {}, 27), o0O0o_2.o0O0o(new byte[] {}, 84) + sessionId + o0O0o_2.o0O0o(new byte[] {}, 146) + lastFetchTime + o0O0o_2.o0O0o(new byte[] {}, 48) + configStore.getMaxAge());
        }
        return sessionId;
    }
}
