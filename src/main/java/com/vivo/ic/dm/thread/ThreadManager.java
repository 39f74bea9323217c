/*
 * Process-wide singleton offering two ways to run work: a thread pool for independent tasks, and
 * named looper threads for tasks that must run in order on one thread. Named threads are created
 * on first use and kept in a map keyed by name. They are removed when their IdleQuitHandler
 * reports ten idle seconds, after which the next post under that name builds a new thread. Methods
 * touching the map are synchronized on the manager, so concurrent first posts under one name share
 * a single new thread.
 */
package com.vivo.ic.dm.thread;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
    public static final int MODE_LOOPER = 1;
    public static final int MODE_POOL = 2;

    private static ThreadManager instance;

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        // Pool threads are numbered from 1 upward after a fixed prefix, each as a PriorityThread
        // so the boost flag applies to them too.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r, EncryptedStringDecoder.decryptString(new byte[]{}, 78)
                + threadNumber.getAndIncrement());
        }
    };
    private static final String TAG = StringDecoder.decode(new byte[]{}, 198);

    private final ExecutorService executor;
    private final ConcurrentHashMap<String, IdleQuitHandler> handlers = new
        ConcurrentHashMap<String, IdleQuitHandler>();

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_THREADS = Integer.MAX_VALUE; // 允许的最大线程数
    private static final int KEEP_ALIVE_SECONDS = 10;

    private ThreadManager() {
        // A SynchronousQueue holds no tasks, so each execute either hands the task to an idle
        // thread or starts a new one; with no practical upper bound on threads, submissions are
        // not queued or rejected for lack of room.
        SynchronousQueue<Runnable> work = new SynchronousQueue<Runnable>();
        ThreadPoolExecutor tp = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAX_THREADS, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                work, THREAD_FACTORY);
        // Core threads also end after 10 idle seconds, so an idle pool holds no threads at all.
        tp.allowCoreThreadTimeOut(true);
        executor = tp;
    }

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    private synchronized Handler getHandler(String threadName) {
        IdleQuitHandler handler = handlers.get(threadName);
        if (handler == null) {
            String loginfo = EncryptedStringDecoder.decryptString(new byte[]{}, 186) + threadName;
            VLog.d(EncryptedStringDecoder.decryptString(new byte[]{}, 193), loginfo);
            HandlerThread thread = new PriorityHandlerThread(threadName);
            thread.start();
            handler = new IdleQuitHandler(threadName, thread.getLooper());
            handlers.put(threadName, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String threadName) {
        String loginfo = EncryptedStringDecoder.decryptString(new byte[]{}, 25) + threadName;
        VLog.d(EncryptedStringDecoder.decryptString(new byte[]{}, 231), loginfo);

        IdleQuitHandler handler = handlers.remove(threadName);
        // quitSafely lets messages that are already due run, drops ones due later, and then ends
        // the thread.
        if (handler != null && handler.getLooper() != null) {
            handler.getLooper().quitSafely();
        }
    }

    public synchronized void post3(Runnable runnable, String threadName) {
        getHandler(threadName).post(runnable);
    }

    public synchronized void postDelayed3(Runnable runnable, String threadName, long delayInMills) {
        getHandler(threadName).postDelayed(runnable, delayInMills);
    }

    public synchronized void postMessage(Runnable runnable, String threadName, int messageType) {
        Handler handler = getHandler(threadName);
        // A still-queued message of the same type is removed first, so bursts of posts collapse
        // into the newest runnable.
        handler.removeMessages(messageType);
        Message m = Message.obtain(handler, runnable);
        m.what = messageType;
        m.sendToTarget();
    }

    public synchronized void postMessageDelayed(Runnable runnable, String threadName, int messageType, long delayInMills) {
        Handler handler = getHandler(threadName);
        handler.removeMessages(messageType);
        Message m = Message.obtain(handler, runnable);
        m.what = messageType;
        handler.sendMessageDelayed(m, delayInMills);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
