/*
 * A single shared instance posts work to the handler from ThreadUtils2.MainHandlerHolder, so
 * posted runnables run later on that handler's looper, not inline in the caller.
 */
package com.vivo.mobilead.util;

import android.os.Handler;

import com.vivo.mobilead.util.task.ThreadUtils2;

/** Runs the SDK's callbacks on the main thread. */
public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final Handler handler = ThreadUtils2.MainHandlerHolder.getHandler();

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * Returns at once; the runnable runs after whatever is already queued on the handler.
     */
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Handler getHandler() {
        return handler;
    }
}
