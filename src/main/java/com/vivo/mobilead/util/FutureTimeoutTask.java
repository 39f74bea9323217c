/*
 * Runs one ad load request on another executor and waits at most timeoutMillis for it, turning a
 * failure to finish in time into one onFailure call on the supplied callback. safelyRun submits an
 * AdLoadTask built with a TimeoutCallback that receives this task, then blocks on the returned
 * future. On any exception it sets the timedOut flag and posts the failure through TaskExecutor.
 * Other code can read or set that flag through the static isTimedOut and setTimedOut helpers.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.task.ThreadUtils2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.AdLoadTask;
import com.vivo.mobilead.net.AdRequestCallback;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class FutureTimeoutTask extends SafeRunnable {

    public final AdData adData;
    public final String url;
    public final AdRequestCallback callback;
    public final long timeoutMillis;
    /**
     * Starts false; once it is true, the catch block below no longer posts a failure.
     */
    private boolean timedOut = false;

    public FutureTimeoutTask(AdData adData, String url, AdRequestCallback callback, long timeoutMillis) {
        this.adData = adData;
        this.url = url;
        this.callback = callback;
        this.timeoutMillis = timeoutMillis;
    }

    public static boolean isTimedOut(FutureTimeoutTask task) {
        return task.timedOut;
    }

    @Override
    public void safelyRun() {
        // A null adData gives an empty id here rather than a NullPointerException.
        String adId = adData != null ? adData.getPackageName() : "";
        Future<Integer> future = ThreadUtils2.submit2(
                new AdLoadTask(adId, url, new TimeoutCallback(this))
        );

        try {
            // The returned code is discarded. Any exception here takes the failure path, whether
            // it is a timeout, an interruption or an error thrown inside the task.
            future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception ignored) {
            LogUtil.logWarning(EncryptedStringDecoder.decryptString(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 221));

            // Report the failure only once.
            if (!timedOut) {
                // The flag is set before the post, so isTimedOut returns true as soon as the
                // failure is queued, not only after it is delivered.
                timedOut = true;
                TaskExecutor.getInstance().post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        // With null adData the error carries an empty uuid, an empty title and a
                        // null size array.
                        String uuid = "";
                        String title = "";
                        int[] imgSize = null;
                        if (adData != null) {
                            uuid = adData.getUniqueId();
                            title = adData.getTitle();
                            imgSize = adData.getPreloadIndexes();
                        }
                        callback.onFailure(new AdError(402110, StringDecoder.decode(new byte[]{}, 200), uuid, title, imgSize));
                    }
                });
            }
        }
    }

    /**
     * Returns the value it stored, so a caller can use the assignment inline.
     */
    public static boolean setTimedOut(FutureTimeoutTask task, boolean timedOut) {
        task.timedOut = timedOut;
        return timedOut;
    }
}
