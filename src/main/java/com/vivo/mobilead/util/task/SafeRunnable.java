package com.vivo.mobilead.util.task;

import com.vivo.mobilead.util.LogUtil;

/** A task whose failure is logged instead of reaching its thread. */
public abstract class SafeRunnable implements Runnable {

    public abstract void safelyRun();

    @Override
    public void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            LogUtil.logStackTrace(t);
        }
    }
}
