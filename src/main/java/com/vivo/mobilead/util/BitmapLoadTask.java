/*
 * Reads a sampled bitmap from FileCache on whatever thread runs this task, then posts the key and
 * that bitmap to the callback through TaskExecutor.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.task.SafeRunnable;

/** Decodes a cached image, shrunk by the level asked for, and hands it over on the main thread. */
public class BitmapLoadTask extends SafeRunnable {
    private final String key;
    private final int requestLevel;
    private final LoadCallback callback;

    public BitmapLoadTask(String key, int requestLevel, LoadCallback callback) {
        this.key = key;
        this.requestLevel = requestLevel;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // The bitmap is decoded before anything is posted, so the slow part stays on the task's
        // thread.
        final Bitmap bitmap = FileCache.getInstance().getBitmapSampled(key, requestLevel);
        // Without a callback the bitmap is decoded and then dropped.
        if (callback != null) {
            TaskExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onLoaded(key, bitmap);
                }
            });
        }
    }
}
