/*
 * Creates plain threads named prefix plus a counter. The counter's first value is 1, so prefix
 * "io-" gives io-1, io-2 and so on, and the atomic counter keeps the numbers distinct when threads
 * are made concurrently.
 */
package com.vivo.mobilead.util.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Threads named after their pool, numbered. */
public class NamedThreadFactory implements ThreadFactory {
    private final String prefix;
    private final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, prefix + count.incrementAndGet());
    }
}
