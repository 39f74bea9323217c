package app.assets.loader;

import android.os.Handler;
import android.os.Looper;

import app.log.handler.MessageDispatcher;

/** Runs work on the main thread, through the shell's main-looper handler (MessageDispatcher). */
public class MainThread {

    public static Handler getHandler() {
        return MessageDispatcher.getInstance();
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void post2(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    // Runs at once when called on the main thread, else posts.
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
