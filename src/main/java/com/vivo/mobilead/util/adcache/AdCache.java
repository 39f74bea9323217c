/*
 * Keeps one shared background HandlerThread and a static map from URL to in-flight AdLoadTask, and
 * starts material loads for images and videos. load rejects an empty URL by posting an error to
 * the listener through TaskExecutor; otherwise it hands an AdFetchTask to the IO pool. That task
 * reads and changes the task map, posting its addListener and removal steps to this class's
 * handler so they run one at a time on the one thread.
 */
package com.vivo.mobilead.util.adcache;

import app.crypto.strings.StringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告素材缓存工具
 */
public class AdCache {

    private static volatile AdCache instance;
    private HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 140));
    private Handler handler;
    private static ConcurrentHashMap<String, AdLoadTask> tasks = new ConcurrentHashMap<>();

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    private AdCache() {
        // The thread is started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that has not been started.
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * Double-checked locking on the volatile field, so only one HandlerThread is ever created
     * however many threads call this at once.
     */
    public static AdCache getInstance() {
        if (instance == null) {
            synchronized (AdCache.class) {
                if (instance == null) {
                    instance = new AdCache();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(AdCache cache) {
        return cache.handler;
    }

    /**
     * 支持图片和视频
     */
    public void load(String url) {

        load(url, null);
    }

    /**
     * 支持图片和视频
     */
    public void load(final String url, final AdListener listener) {
        if (TextUtils.isEmpty(url)) {

            // The empty or null URL error goes through TaskExecutor rather than straight to the
            // listener, and with no listener nothing is reported at all.
            TaskExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        String message = StringDecoder.decode(new byte[]{}, 41);
                        listener.onError(new VivoAdError(message, 40219));
                    }
                }
            });

            return;
        }

        ThreadUtils2.executeIo(new AdFetchTask(this, url, listener));
    }

}
