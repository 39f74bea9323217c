package com.vivo.mobilead.util;

import app.logging.TaggedLog;

import app.crypto.strings.StringDecoder;

import android.util.Log;

public final class LogUtil {
    private static String tagPrefix = "";
    private static boolean enabled = false;
    public static void logVerbose(String tag, String message) {
        if (!enabled) {
            return;
        }
        TaggedLog.debug((tagPrefix + tag), message);
    }

    public static void logInfo(String tag, String message) {
        if (!enabled) {
            return;
        }
        TaggedLog.error((tagPrefix + tag), message);
    }

    public static void logWarning(String tag, String message) {
        if (!enabled) {
            return;
        }
        TaggedLog.info((tagPrefix + tag), message);
    }

    public static void logDebug(String tag, String message) {
        if (!enabled) {
            return;
        }
        TaggedLog.verbose((tagPrefix + tag), message);
    }

    public static void logError(String tag, String message) {
        if (!enabled) {
            return;
        }
        TaggedLog.warn((tagPrefix + tag), message);
    }

    public static void logVerboseWithThrowable(String tag, String message, Throwable th) {
        if (!enabled) {
            return;
        }
        TaggedLog.debugWithThrowable((tagPrefix + tag), message, th);
    }

    public static void logInfoWithThrowable(String tag, String message, Throwable th) {
        if (!enabled) {
            return;
        }
        TaggedLog.errorWithThrowable((tagPrefix + tag), message, th);
    }

    public static void logStackTrace(Throwable th) {
        if (!enabled) {
            return;
        }
        TaggedLog.error(tagPrefix + StringDecoder.decode(new byte[] {}, 237), Log.getStackTraceString(th));
    }
}
