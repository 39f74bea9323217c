/*
 * Wraps a FutureTimeoutTask as a load callback. The first outcome to arrive sets the task's
 * timed-out flag, and that blocks every later outcome. The task's own callback is then called on
 * the main thread inside a SafeRunnable, so an exception it throws is logged.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.AdLoadCallback;
import com.vivo.mobilead.util.task.SafeRunnable;

/** Hands a timed request's outcome to its callback on the main thread, unless the time ran out first. */
public class TimeoutCallback implements AdLoadCallback {
    private final FutureTimeoutTask task;

    public TimeoutCallback(FutureTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess() {
        // The flag also means "already answered": once this sets it, a later onSuccess or onError
        // finds it set and is dropped.
        if (!FutureTimeoutTask.isTimedOut(task)) {
            FutureTimeoutTask.setTimedOut(task, true);
            TaskExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    task.callback.onSuccess();
                }
            });
        }
    }

    @Override
    public void onError(final AdError error) {
        if (!FutureTimeoutTask.isTimedOut(task)) {
            FutureTimeoutTask.setTimedOut(task, true);
            TaskExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    task.callback.onFailure(error);
                }
            });
        }
    }
}
