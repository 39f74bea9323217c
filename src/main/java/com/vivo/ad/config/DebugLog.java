/*
 * Forwards info and error messages to Android Log only while the static enabled flag is true,
 * adding a fixed prefix to each tag.
 */
package com.vivo.ad.config;

import app.crypto.strings.StringDecoder;


import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(StringDecoder.decode(new byte[] {}, 20) + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        if (enabled) {
            Log.e(StringDecoder.decode(new byte[] {}, 149) + tag, message, tr);
        }
    }
}
