/*
 * Runs work on one shared looper thread that is started when the class loads. Tasks are posted
 * plainly, with a delay, or under a what code; the priority variants also reset the shared
 * thread's Java priority on every call.
 */
package com.vivo.ic.dm.thread;

import app.crypto.strings.EncryptedStringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class BackgroundExecutor {
    private static HandlerThread thread = new PriorityHandlerThread(EncryptedStringDecoder.decryptString(new byte[]{}, 67));
    private static Handler handler;

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void postWithWhat(int what, Runnable runnable) {
        handler.removeMessages(what);
        Message m = Message.obtain(handler, runnable);
        m.what = what;
        m.sendToTarget();
    }

    public static void post(Runnable runnable) {
        postWithPriority(runnable, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable runnable, int priority) {
        postDelayedWithPriority(runnable, 0, priority);
    }

    public static void postDelayedWithPriority(Runnable runnable, long delayMillis, int priority) {
        thread.setPriority(priority);
        // With no delay and the caller already on the shared thread, the task runs inline at once
        // instead of queueing behind pending messages.
        if (delayMillis <= 0 && thread.getThreadId() == android.os.Process.myTid()) {
            runnable.run();
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    public interface Callback2 {
        void onResult(Object result);
    }
}
