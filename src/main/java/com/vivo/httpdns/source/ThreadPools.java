package com.vivo.httpdns.source;

import app.crypto.strings.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {
    /**
     * Every thread from this factory gets the same name and the given daemon flag.
     */
    public static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    /**
     * Each call builds a new pool with no core threads and no thread limit. The SynchronousQueue
     * hands each task straight to an idle thread or to a new one, and idle threads exit after 60
     * seconds. The threads are non-daemon.
     */
    public static synchronized ExecutorService newCachedPool() {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), newThreadFactory(StringDecoder.decode(new byte[]{}, 131), false));
    }
}
