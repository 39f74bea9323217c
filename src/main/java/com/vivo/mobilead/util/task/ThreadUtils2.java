/*
 * Routes Runnables and Callables onto shared executors and Android Handlers held in nested holder
 * classes: an unbounded cached pool, a fixed two-thread background pool, a fixed four-thread IO
 * pool, a main-thread Handler and one dedicated HandlerThread. Each holder builds its executor or
 * Handler when its class is first loaded, so nothing is created until a method that touches that
 * holder runs. The main-thread helpers compare Looper.getMainLooper() with Looper.myLooper() to
 * choose between running the task inline and posting or dispatching it.
 */
package com.vivo.mobilead.util.task;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils2 {

    /**
     * The returned Future's get() yields the callable's result, or rethrows the callable's
     * exception wrapped in ExecutionException.
     */
    public static <T> Future<T> submit2(Callable<T> callable) {
        return CachedPoolHolder.getPool().submit(callable);
    }

    public static void executeIo(Runnable runnable) {
        IoPoolHolder.getPool().execute(runnable);
    }

    /**
     * Offloads the task to the IO pool only when called on the main thread; on any other thread
     * the runnable runs synchronously, so the caller blocks until it finishes.
     */
    public static void executeAsyncIfOnMain(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            IoPoolHolder.getPool().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void executeBackground(Runnable runnable) {
        BackgroundPoolHolder.getPool().execute(runnable);
    }

    /**
     * Runs the task inline on the main thread and otherwise posts it, so depending on the caller's
     * thread the runnable may finish before or after this method returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandlerHolder.getHandler().post(runnable);
        }
    }

    public static void cancelMainRunnable(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

    // Drops everything still pending on the worker thread before posting.
    public static void postWorkerDelayed(Runnable runnable, long l) {
        Handler handler = WorkerThreadHolder.getHandler();
        // A null token removes every callback and message on this Handler, so through this method
        // only the most recently posted runnable stays pending.
        handler.removeCallbacksAndMessages(null);
        Handler handler2 = WorkerThreadHolder.getHandler();
        // The delay l is in milliseconds and is counted from now on the uptime clock used by
        // Handler.postDelayed.
        handler2.postDelayed(runnable, l);
    }

    public static void postMainDelayed(Runnable runnable, long l) {
        MainHandlerHolder.getHandler().postDelayed(runnable, l);
    }

    public static void cancelPending(Runnable runnable) {
        MainHandlerHolder.getHandler().removeCallbacks(runnable);
    }

    public static class MainHandlerHolder {
        private static final Handler handler = new Handler(Looper.getMainLooper());

        public static Handler getHandler() {
            return handler;
        }
    }

    public static class CachedPoolHolder {
        /**
         * A cached pool reuses idle threads and otherwise creates new ones without limit, so a
         * task passed to submit2 never waits in a queue behind another.
         */
        private static ExecutorService pool = Executors.newCachedThreadPool(new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 247)));

        public static ExecutorService getPool() {
            return pool;
        }
    }

    public static class BackgroundPoolHolder {
        /**
         * Core and maximum size are both 2 and the LinkedBlockingDeque has no bound, so extra
         * tasks wait in the queue instead of spawning threads; the 15-second keep-alive has no
         * effect on core threads unless allowCoreThreadTimeOut is enabled.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 2, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 252)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class IoPoolHolder {
        /**
         * Same shape as the background pool with four threads: a fifth concurrent task waits in
         * the unbounded queue and is never rejected for lack of capacity.
         */
        private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(4, 4, 15, TimeUnit.SECONDS, new LinkedBlockingDeque(), new NamedThreadFactory(StringDecoder.decode(new byte[]{}, 215)));

        public static ThreadPoolExecutor getPool() {
            return pool;
        }
    }

    public static class WorkerThreadHolder {
        private static final HandlerThread thread = new HandlerThread(EncryptedStringDecoder.decryptString(new byte[]{}, 54));
        private static Handler handler;

        static {
            // HandlerThread.getLooper() returns null for a thread that has not been started, so
            // start() has to come before the Handler is built.
            thread.start();
            handler = new Handler(thread.getLooper());
        }

        public static Handler getHandler() {
            return handler;
        }
    }
}
