/*
 * Downloads one URL's material into FileCache unless it is already stored, then reads it back into
 * an AdResult: as a Bitmap, or for URLs with the video suffix as a File on Android P and above and
 * bytes below. A Builder holds the URL and the first listener, and more listeners can join through
 * addListener while the task is in flight. Once the result is known the caller invokes one
 * dispatch method, which posts a callback for each non-null listener to TaskExecutor and then
 * clears the list.
 */
package com.vivo.mobilead.util.adcache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.net.DownloadRequest;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class AdLoadTask implements Callable<AdResult> {

    public Builder builder;
    /**
     * A Vector, whose add and clear are synchronized, because addListener is called on AdCache's
     * handler thread while the dispatch methods run on the fetching thread.
     */
    public List<AdListener> listeners;

    public AdLoadTask(Builder builder) {
        this.builder = builder;
        listeners = new Vector<>();
        // A null listener from the builder is left out here, but addListener adds whatever it
        // gets, so each dispatch method also skips null entries.
        if (builder.listener != null) {
            listeners.add(builder.listener);
        }
    }

    public void addListener(AdListener listener) {
        listeners.add(listener);
    }


    @Override
    public AdResult call() {
        String url = builder.url;

        // A null or empty URL is never treated as video, so it takes the bitmap path below.
        boolean isVideo = !TextUtils.isEmpty(url) && (url.endsWith(StringDecoder.decode(new byte[]{}, 71)));

        //文件是否已经存在
        boolean hasCache = FileCache.getInstance().hasMain(url);

        AdResult adResult = new AdResult();

        if (!hasCache) {
            DownloadRequest mRequestParams = new DownloadRequest(url, null);
            HttpRequest mHttpRequest = new HttpRequest(mRequestParams);
            try {
                Object request = mHttpRequest.retryRequest(1);
                // Only a ResponseInfo with success false counts as failure; any other return value
                // falls through to reading FileCache as if the download worked.
                if (request instanceof DownloadRequest.ResponseInfo) {
                    DownloadRequest.ResponseInfo result = (DownloadRequest.ResponseInfo) request;
                    if (!result.success) {
                        adResult.error = new VivoAdError(EncryptedStringDecoder.decryptString(new byte[]{}, 160), 40214);
                        return adResult;
                    }

                }
            } catch (AdException e) {
                String desc = StringDecoder.decode(new byte[]{}, 250) + e.getMessage();
                LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 55), desc);
                String message = StringDecoder.decode(new byte[]{}, 67);
                adResult.error = new VivoAdError(message, 40214);
                return adResult;
            }
        }

        // Reads the same form AdFetchTask reads on a cache hit, and sets only one of bitmap, file
        // and bytes.
        if (!isVideo) {
            adResult.bitmap = FileCache.getInstance().getBitmap(url);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                adResult.file = FileCache.getInstance().getFile(url);
            } else {
                adResult.bytes = FileCache.getInstance().getBytes(url);
            }

        }
        return adResult;
    }

    /**
     * Collects the URL and first listener; build passes the builder itself to the task, which
     * keeps it and reads url from it in call and in every dispatch.
     */
    public static class Builder {

        private AdListener listener;
        @NonNull
        private String url;

        public Builder(String url) {
            this.setUrl(url);
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadTask build() {
            return new AdLoadTask(this);
        }
    }

    /**
     * If iterating throws, the exception is logged and swallowed, and clear is skipped, so the
     * listeners stay in the list.
     */
    public void dispatchBitmap(final Bitmap bitmap) {
        try {
            for (final AdListener listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onBitmap(builder.url, bitmap);
                        }
                    });

                }
            }
            listeners.clear();
        } catch (Exception e) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 246), e.getMessage());
        }
    }

    public void dispatchFile(final byte[] bytes, final File file) {
        try {
            for (final AdListener listener : listeners) {
                if (listener != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onFile(builder.url, bytes, file);
                        }
                    });

                }
            }
            listeners.clear();
        } catch (Exception e) {
            LogUtil.logInfo(EncryptedStringDecoder.decryptString(new byte[]{}, 142), e.getMessage());
        }
    }

    /**
     * Unlike the other two dispatch methods it has no try block, so an exception while iterating
     * propagates to the caller.
     */
    public void dispatchError(final VivoAdError error) {
        for (final AdListener listener : listeners) {
            if (listener != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        listener.onError(error);
                    }
                });
            }
        }
        listeners.clear();
    }

    /**
     * Every listener callback is posted to TaskExecutor rather than run on the thread that fetched
     * the material.
     */
    private void post(SafeRunnable safeRunnable) {
        TaskExecutor.getInstance().post(safeRunnable);
    }

}
