package com.vivo.secboxsdk.util;

import OOo0oO.O0oooO0.O0oooO0.o0O0o.o0O0o.O0oooO0_2;

import android.util.Log;

public final class SecLog {
    private static String prefixTag(String tag) {
        String valueOf = String.valueOf(tag);
        return O0oooO0_2.o0O0o(new byte[]{}, 70).concat(valueOf);
    }

    public static int logError(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    public static int info(String tag, String msg) {
        return Log.i(prefixTag(tag), msg);
    }

    public static int logErrorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(prefixTag(tag), msg, tr);
    }
}
