package com.vivo.mobilead.antifraud.threads;

/** A task of the module that runs on one of its keyed threads (or at once, on the caller's thread). */
public abstract class ScheduledTask implements Runnable {
    private final boolean async;
    private final int threadKey;
    private final boolean atFront;
    private final long delayMs;
    private final boolean dedupe;

    public ScheduledTask(boolean async, int threadKey) {
        this(async, threadKey, false, 0L, false);
    }

    public ScheduledTask(boolean async, int threadKey, boolean atFront, long delayMs, boolean dedupe) {
        this.async = async;
        this.threadKey = threadKey;
        this.atFront = atFront;
        this.delayMs = delayMs;
        this.dedupe = dedupe;
    }

    public void start() {
        if (async) {
            ThreadDispatcher.getInstance().postTask(this, threadKey, atFront, delayMs, dedupe);
        } else {
            run();
        }
    }

    @Override
    public abstract void run();
}
