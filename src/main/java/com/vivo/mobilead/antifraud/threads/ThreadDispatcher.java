/*
 * Keeps one HandlerThread for each id in threadIds, plus a handler on the main looper, and lets
 * callers post Runnables to a thread chosen by an integer key. The constructor starts the threads
 * and fills two maps: threadKeys maps Java thread ids to keys so a caller can find out which
 * dispatcher thread it is on, and handlers maps keys to the Handlers used for posting. getInstance
 * creates the shared instance lazily. release stops the worker loopers, clears both maps and drops
 * the instance, so the next getInstance starts fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import app.crypto.strings.StringDecoder;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class ThreadDispatcher {

    private static int THREAD_BACKGROUND = 2;

    private static int THREAD_MAIN = 3;

    private static int THREAD_FIRST = 1;

    private static int THREAD_FOURTH = 4;

    private static int THREAD_SEVENTH = 7;

    private static int THREAD_SIXTH = 6;

    private static String defaultName = "";

    /**
     * Key 3 is left out of this list because the constructor binds it to the main looper.
     */
    private static int[] threadIds = {THREAD_FIRST, THREAD_BACKGROUND, THREAD_FOURTH, THREAD_SIXTH, THREAD_SEVENTH};

    private static ThreadDispatcher instance;

    private Map<Long, Integer> threadKeys;

    private SparseArray<Handler> handlers;

    private ThreadDispatcher() {
        threadKeys = new HashMap<>();
        handlers = new SparseArray<>();
        int[] ids = threadIds;
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            int identifier = ids[i];
            // Each thread is named with a decoded prefix followed by its key; for example, key 4
            // gives the prefix plus "4".
            HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 217) + identifier);
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // Threads are mapped by their looper's thread id, the same id that currentThreadKey
            // compares with Thread.currentThread().getId().
            threadKeys.put(thread.getLooper().getThread().getId(), identifier);
            handlers.put(identifier, handler);
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        threadKeys.put(mainHandler.getLooper().getThread().getId(), THREAD_MAIN);
        handlers.put(THREAD_MAIN, mainHandler);
    }

    private int keyForThread(long threadId) {
        return threadKeys.get(threadId).intValue();
    }

    public static synchronized void release() {
        if (instance == null) {
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Only the worker loopers are stopped; the main looper is left running.
        for (Map.Entry<Long, Integer> entry : instance.threadKeys.entrySet()) {
            long threadKey = entry.getKey().longValue();
            if (threadKey != mainHandler.getLooper().getThread().getId()) {
                Handler handler = instance.getHandler(entry.getValue().intValue());
                // Pending tasks are dropped before the looper quits. quitSafely exists only from
                // API 18, so older releases fall back to quit.
                handler.removeCallbacksAndMessages(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }
            }
        }
        instance.threadKeys.clear();
        instance.handlers.clear();
        // Handlers taken from the old instance still point at loopers that have quit.
        instance = null;
    }

    public static ThreadDispatcher getInstance() {
        // The whole check runs under the class lock, so concurrent first calls create only one
        // instance.
        synchronized (ThreadDispatcher.class) {
            if (instance == null) {
                synchronized (ThreadDispatcher.class) {
                    if (instance == null) {
                        instance = new ThreadDispatcher();
                    }
                }
            }
            return instance;
        }
    }

    public final int currentThreadKey() {
        long threadId = Thread.currentThread().getId();
        // Unboxing throws NullPointerException when the caller is not on one of the dispatcher's
        // threads.
        return threadKeys.get(threadId).intValue();
    }

    public final Handler getHandler(int key) {
        return handlers.get(key);
    }

    public final void post(Runnable runnable, int threadKey) {
        postTask(runnable, threadKey, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int threadKey, long duration, boolean isRepeat) {
        postTask(runnable, threadKey, false, duration, isRepeat);
    }

    public final void postTask(Runnable runnable, int threadKey, boolean isAtFront, long duration, boolean isRepeat) {
        Handler handler = getHandler(threadKey);
        // A key with no handler, such as 5, is ignored without any error.
        if (handler == null) {
            return;
        }
        // Removing pending copies of the same Runnable first means rescheduling replaces it
        // instead of queuing it twice.
        if (isRepeat) {
            handler.removeCallbacks(runnable);
        }
        // A front-of-queue post ignores duration.
        if (isAtFront) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, duration);
        }
    }
}
