package com.vivo.ad.config;

import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.O0oooO0_2;

import android.util.Log;

public class DebugLog {
    public static boolean enabled = false;

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(O0oooO0_2.o0O0o(new byte[] {}, 20) + tag, message);
        }
    }

    public static void error(String tag, String message, Throwable tr) {
        if (enabled) {
            Log.e(O0oooO0_2.o0O0o(new byte[] {}, 149) + tag, message, tr);
        }
    }
}
