/*
 * Runs on the IO pool for one URL and listener and first looks the material up in FileCache: a
 * Bitmap for ordinary URLs, or for URLs with the video suffix a File on Android P and above and
 * bytes below. A cache hit is posted straight to the listener through TaskExecutor. On a miss it
 * either joins an AdLoadTask already registered in AdCache's map for the same URL, or registers a
 * new one, submits it, waits for its result and has the task dispatch that result or an error to
 * every listener. It then posts removal of the map entry to AdCache's handler.
 */
package com.vivo.mobilead.util.adcache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.media.adcache.listener.AdListener;
import com.vivo.mobilead.util.task.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AdFetchTask extends SafeRunnable {
    public final String url;
    public final AdCache cache;
    public final AdListener listener;

    public AdFetchTask(AdCache cache, String url, AdListener listener) {
        this.cache = cache;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {

        boolean isVideo = url.endsWith(StringDecoder.decode(new byte[]{}, 32));

        Bitmap bitmap;
        byte[] bytes;
        File file;
        if (isVideo) {
            // This split matches AdLoadTask.call, which also returns a video as a File on P and
            // above and as bytes below, so cache hits and fresh downloads reach the listener in
            // the same form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = FileCache.getInstance().getFile(url);
                bytes = null;
            }else {
                bytes = FileCache.getInstance().getBytes(url);
                file = null;
            }
            bitmap = null;

        } else {
            bitmap = FileCache.getInstance().getBitmap(url);
            file = null;
            bytes = null;
        }



        // Each branch above sets at most one of bitmap, bytes and file, so all three being null
        // means a cache miss.
        if (bitmap == null  &&  bytes==null && file==null) {
            //多个广告位依赖同一个广告素材，只需要下载一次就可以了

            AdLoadTask adLoadTask = (AdLoadTask) AdCache.getTasks().get(url);
            // When listener is null, a new task is built even if one is already in flight for this
            // URL, and put then replaces the map entry.
            if (adLoadTask != null && listener != null) {
                //如果taskmap中有该task,说明此资源正在下载，但并没有下载完成，此处加入到该task的监听队列中
                //当下载完成后，会将该task从taskmap中移除掉
                AdCache.getHandler(cache).post(new Runnable() {
                    @Override
                    public void run() {
                        adLoadTask.addListener(listener);

                    }
                });

            } else {

                //开启一个下载任务
                AdLoadTask task = new AdLoadTask.Builder(url).setListener(listener).build();

                //初始化task类成功后，加入到taskmap中
                AdCache.getTasks().put(url, task);
                // The entry is put before the task is submitted, so fetches for the same URL that
                // arrive during the download find it and join it.
                Future<AdResult> submit = ThreadUtils2.submit2(task);
                AdResult result = null;

                try {
                    // Blocks this IO thread for at most 10 * 1000 ms = 10 s; a timeout, an
                    // interruption or an exception thrown by the task lands in the catch below and
                    // becomes an error with code 402110.
                    result = submit.get(10 * 1000, TimeUnit.MILLISECONDS);

                    VivoAdError error = result.error;
                    if (error == null) {
                        //下载成功
                        if (!url.endsWith(EncryptedStringDecoder.decryptString(new byte[]{}, 55))) {
                            // Only this call or dispatchFile runs, and each clears the task's
                            // listener list after posting, so a listener is not told twice.
                            task.dispatchBitmap(result.bitmap);
                        } else {
                            task.dispatchFile(result.bytes, result.file);
                        }

                    } else {
                        task.dispatchError(error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.dispatchError(new VivoAdError(StringDecoder.decode(new byte[]{}, 56), 402110));
                    }
                }finally {
                    //下载完成后，将该task从taskmap中移除，移除后，结果被缓存在FileCache类中,后续的广告位依赖日后会直接从Filecache中去
                    AdCache.getHandler(cache).post(new Runnable() {
                        @Override
                        public void run() {
                            AdCache.getTasks().remove(url);
                        }
                    });
                }





            }
        } else {
            // Cache hit: no task is created, and the one non-null value is passed to the listener,
            // checked in the order bitmap, bytes, file.
            TaskExecutor.getInstance().post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    //回调缓存资源
                    if (listener != null) {
                        if (bitmap != null) {
                            listener.onBitmap(url, bitmap);
                        } else if (bytes != null) {
                            listener.onFile(url, bytes,null);
                        }else if (file!= null){
                            listener.onFile(url, null,file);
                        }
                    }
                }
            });

        }
    }

}
