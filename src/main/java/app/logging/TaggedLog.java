/*
 * Static wrappers over android.util.Log: each method passes the tag, the message and, where given,
 * a throwable straight to the matching Log level and returns Log's result.
 */
package app.logging;

import android.util.Log;

/** Logcat, one method per level. */
public final class TaggedLog {

    /**
     * Returns what Log.v returns, the number of bytes written.
     */
    public static int verbose(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    /**
     * Same as debug; both call Log.d.
     */
    public static int d(String tag, String msg) {
        return Log.d(tag, msg);
    }

    /**
     * Log.d writes the throwable's stack trace after the message.
     */
    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
