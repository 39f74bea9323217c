package com.vivo.unionsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The main thread's handler and the SDK's worker threads.
public class ThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    // Runs at once when already on the main thread, else posts to it.
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI_HANDLER.post(task);
        }
    }

    public static void runOnUiThread(long delayMillis, SafetyTask task) {
        UI_HANDLER.postDelayed(task, delayMillis);
    }

    public static void removeFromUiThread(SafetyTask task) {
        UI_HANDLER.removeCallbacks(task);
    }

    public static void runOnWorkerThread(SafetyTask task) {
        WORKER.execute(task);
    }
}
