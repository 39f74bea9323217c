package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** Runs the SDK's callbacks on the main thread. */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Handler getHandler() {
        return handler;
    }
}
