package celb.utils;

import android.util.Log;

/** The game's log: ordinary lines, and important ones. */
public class MLog {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void impo(String tag, String msg) {
        Log.w(tag, msg);
    }
}
