/*
 * Wraps android.util.Log: d and i write only while the public DEBUG flag is true, while w and e
 * always write. Every tag gets the prefix that init() sets, which is empty until then. Messages go
 * through String.valueOf, so a null message logs as "null".
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

// The SDK's log: debug and info lines only while DEBUG is on; the prefix marks which side logs.
public class LOG {
    public static boolean DEBUG = false;
    private static String prefix = "";

    public enum LopPrefix {
        SDKTOAPK
    }

    public static void init(LopPrefix lopPrefix) {
        // The prefix is joined to tags without a separator, so the tag "Helpers" becomes
        // "SDKTOAPKHelpers".
        prefix = lopPrefix.name();
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.d(prefix + tag, String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(prefix + tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.i(prefix + tag, String.valueOf(msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(prefix + tag, String.valueOf(msg), tr);
    }
}
