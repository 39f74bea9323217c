/*
 * Thin wrappers over android.util.Log that put a fixed decoded prefix before every tag and pass
 * back Log's return value.
 */
package com.vivo.secboxsdk.util;

import app.crypto.strings.StringDecoder;

import android.util.Log;

public final class SecLog {
    private static String prefixTag(String tag) {
        // String.valueOf turns a null tag into "null", so concat never receives null.
        String valueOf = String.valueOf(tag);
        return StringDecoder.decode(new byte[]{}, 70).concat(valueOf);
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
