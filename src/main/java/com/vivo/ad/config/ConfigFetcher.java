package com.vivo.ad.config;

import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.O0oooO0_2;
import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.o0O0o_2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    private static ExecutorService executor;

    public static void fetch(Context context, String sessionId, ConfigStore store) {
        requestConfig(context, sessionId, store);
    }

    private static void requestConfig(Context context, String sessionId, ConfigStore store) {
        boolean success = false;
        try {
            Uri uri = Uri.parse(o0O0o_2.o0O0o(new byte[] {}, 245));
            Bundle extras = new Bundle();
            extras.putString(o0O0o_2.o0O0o(new byte[] {}, 255), sessionId);
            Bundle result = context.getContentResolver().call(uri, O0oooO0_2.o0O0o(new byte[] {}, 31), null, extras);
            if (result != null) {
                String jsonResponse = result.getString(O0oooO0_2.o0O0o(new byte[] {}, 244));
                DebugLog.info(o0O0o_2.o0O0o(new byte[] {}, 97), o0O0o_2.o0O0o(new byte[] {}, 195) + jsonResponse);
                if (!TextUtils.isEmpty(jsonResponse)) {
                    // A non-empty response counts as received, even if parsing it fails below
                    success = true;
                    try {
                        JSONObject json = new JSONObject(jsonResponse);
                        int code = json.optInt(O0oooO0_2.o0O0o(new byte[] {}, 165));
                        String msg = json.optString(O0oooO0_2.o0O0o(new byte[] {}, 74));
                        long fetchInterval = json.optLong(o0O0o_2.o0O0o(new byte[] {}, 67), -1L);
                        long maxAge = json.optLong(O0oooO0_2.o0O0o(new byte[] {}, 0), -1L);
                        store.saveRefreshParams(fetchInterval, maxAge);
                        DebugLog.info(o0O0o_2.o0O0o(new byte[] {}, 74), o0O0o_2.o0O0o(new byte[] {}, 22) + code + O0oooO0_2.o0O0o(new byte[] {}, 236) + msg + o0O0o_2.o0O0o(new byte[] {}, 248) + fetchInterval + O0oooO0_2.o0O0o(new byte[] {}, 228) + maxAge);
                    } catch (JSONException parseError) {
                        DebugLog.error(o0O0o_2.o0O0o(new byte[] {}, 190), o0O0o_2.o0O0o(new byte[] {}, 254), parseError);
                    }
                }
            }
        } catch (Exception error) {
            DebugLog.error(O0oooO0_2.o0O0o(new byte[] {}, 6), o0O0o_2.o0O0o(new byte[] {}, 223), error);
        }
        if (!success) {
            DebugLog.info(o0O0o_2.o0O0o(new byte[] {}, 93), o0O0o_2.o0O0o(new byte[] {}, 76));
        }
    }

    public static String startRequest(Context context, ConfigStore store, long currentTime) {
        final String sessionId = Integer.toString(Math.abs(new Random().nextInt()));
        store.saveSessionId(sessionId, currentTime);
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                requestConfig(context, sessionId, store);
            }
        });
        return sessionId;
    }
}
