/*
 * Static facade that forwards every call to the app.log.logger.Logger singleton with a numeric
 * priority, tag, message and optional throwable; the priorities used, 2, 3, 4 and 6, match
 * android.util.Log's VERBOSE, DEBUG, INFO and ERROR constants. Several methods are aliases: log
 * goes through logMessage, logDetail through logVerbose and d through logDebug.
 */
package app.assets.loader;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import app.crypto.strings.StringDecoder;

public final class Logger {
    /**
     * The whole list goes to the singleton's addTags, and nothing is written to the log here.
     */
    public static void logList(List<String> tagList) {
        app.log.logger.Logger.getInstance().addTags(tagList);
    }

    public static void logVerbose(String tag, String msg) {
        app.log.logger.Logger.getInstance().log(2, tag, msg, null);
    }

    public static void logDebug(String tag, String msg) {
        app.log.logger.Logger.getInstance().log(3, tag, msg, null);
    }

    public static void logDebugThrowable(String tag, String msg, Throwable tr) {
        app.log.logger.Logger.getInstance().log(3, tag, msg, tr);
    }

    public static void logTagged(@NonNull String tag, String msg) {
        // For one particular tag the current stack trace is logged as well.
        if (tag.equals(StringDecoder.decode(new byte[]{}, 65))) {
            // A new Throwable captures the current call stack, and it is logged as its own debug
            // entry before the message.
            app.log.logger.Logger.getInstance().log(3, tag, Log.getStackTraceString(new Throwable()), null);
        }
        app.log.logger.Logger.getInstance().log(3, tag, msg, null);
    }

    public static void logMessage(String tag, String msg) {
        app.log.logger.Logger.getInstance().log(3, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        logMessage(tag, msg);
    }

    public static void logDetail(String tag, String msg) {
        logVerbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        app.log.logger.Logger.getInstance().log(4, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        app.log.logger.Logger.getInstance().log(6, tag, msg, null);
    }
}
