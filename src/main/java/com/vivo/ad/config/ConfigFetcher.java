/*
 * Gets refresh settings for a session id by calling a content provider through the
 * ContentResolver, then passes the interval values from its JSON reply to ConfigStore. fetch makes
 * this call on the caller's thread. startRequest first creates and stores a new session id, then
 * queues the same call on a shared background executor and returns the id at once. Both paths go
 * through requestConfig, whose only output is what it writes through
 * ConfigStore.saveRefreshParams; failures are logged, not thrown.
 */
package com.vivo.ad.config;

import app.crypto.strings.StringDecoder;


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
    /**
     * Created lazily by startRequest and reused for every later request.
     */
    private static ExecutorService executor;

    public static void fetch(Context context, String sessionId, ConfigStore store) {
        requestConfig(context, sessionId, store);
    }

    private static void requestConfig(Context context, String sessionId, ConfigStore store) {
        // Stays false when the provider returns null, the reply string is empty, or an exception
        // is thrown before the reply is read; any of these leads to the failure log at the end.
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[] {}, 245));
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(new byte[] {}, 255), sessionId);
            Bundle result = context.getContentResolver().call(uri, StringDecoder.decode(new byte[] {}, 31), null, extras);
            if (result != null) {
                String jsonResponse = result.getString(StringDecoder.decode(new byte[] {}, 244));
                DebugLog.info(StringDecoder.decode(new byte[] {}, 97), StringDecoder.decode(new byte[] {}, 195) + jsonResponse);
                if (!TextUtils.isEmpty(jsonResponse)) {
                    // A non-empty response counts as received, even if parsing it fails below
                    success = true;
                    try {
                        JSONObject json = new JSONObject(jsonResponse);
                        int code = json.optInt(StringDecoder.decode(new byte[] {}, 165));
                        String msg = json.optString(StringDecoder.decode(new byte[] {}, 74));
                        // Missing fields fall back to -1, which saveRefreshParams ignores, so the
                        // value already stored stays in place.
                        long fetchInterval = json.optLong(StringDecoder.decode(new byte[] {}, 67), -1L);
                        long maxAge = json.optLong(StringDecoder.decode(new byte[] {}, 0), -1L);
                        store.saveRefreshParams(fetchInterval, maxAge);
                        DebugLog.info(StringDecoder.decode(new byte[] {}, 74), StringDecoder.decode(new byte[] {}, 22) + code + StringDecoder.decode(new byte[] {}, 236) + msg + StringDecoder.decode(new byte[] {}, 248) + fetchInterval + StringDecoder.decode(new byte[] {}, 228) + maxAge);
                    } catch (JSONException parseError) {
                        DebugLog.error(StringDecoder.decode(new byte[] {}, 190), StringDecoder.decode(new byte[] {}, 254), parseError);
                    }
                }
            }
        } catch (Exception error) {
            // Any exception from the provider call or the Bundle reads is caught here, so neither
            // caller sees it.
            DebugLog.error(StringDecoder.decode(new byte[] {}, 6), StringDecoder.decode(new byte[] {}, 223), error);
        }
        if (!success) {
            DebugLog.info(StringDecoder.decode(new byte[] {}, 93), StringDecoder.decode(new byte[] {}, 76));
        }
    }

    public static String startRequest(Context context, ConfigStore store, long currentTime) {
        // A random value passed through Math.abs. It is saved with the request start time before
        // the request is queued, so the id stays stored even if the request later fails.
        final String sessionId = Integer.toString(Math.abs(new Random().nextInt()));
        store.saveSessionId(sessionId, currentTime);
        if (executor == null) {
            // Zero core threads, at most one thread and an unbounded queue: requests run one at a
            // time in submission order, and the worker thread ends after 3 seconds idle.
            executor = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                requestConfig(context, sessionId, store);
            }
        });
        // Returned before the request completes; the caller never waits for the reply.
        return sessionId;
    }
}
