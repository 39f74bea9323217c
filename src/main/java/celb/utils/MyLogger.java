/*
 * Each getLogger call makes a new instance; v, d and e write the message at verbose, debug and
 * error level under the stored tag.
 */
package celb.utils;

import android.util.Log;

/** A logger under one tag. */
public class MyLogger {
    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void v(String msg) {
        Log.v(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
