/*
 * Downloads images with OkHttp, keeps encoded copies in a private app directory and indexes url to
 * file path in memory, merging concurrent requests for one url into a single download. fetchBitmap
 * either reads an indexed file back through DiskLoadTask, adds the caller to a download already
 * running, or starts one; the response is decoded, downsampled or recompressed, written to disk,
 * then passed to notifyBitmapLoaded or notifyError. Those post to the main thread, answer every
 * waiting listener and drop the pending entry. pathCache and pendingCallbacks are shared by the
 * calling thread, OkHttp worker threads, the task executor and the main thread.
 */
package app.image.cache;

import app.assets.loader.DigestUtil;
import app.assets.loader.Logger;
import app.assets.loader.MainThread;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;
import app.core.lib.base.task.TaskExecutor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends Singleton {

    /**
     * Each listener of a download that succeeds receives its own bitmap copy, which the loader
     * does not recycle afterwards.
     */
    public interface LoadListener {
        void onBitmapLoaded(String url, Bitmap bitmap);
        void onLoadFailed(String url, String error);
    }

    /**
     * Obtains the instance from Singleton.getInstance keyed by this class.
     */
    public static ImageLoader getShared() {
        return Singleton.getInstance(ImageLoader.class);
    }

    // url -> absolute path of the cached file
    public LruCache<String, String> pathCache = new LruCache(500);
    /**
     * One client serves every download, so its connection pool and dispatcher are shared; enqueued
     * calls report back on OkHttp worker threads, not the main thread.
     */
    public OkHttpClient httpClient = new OkHttpClient();
    // url -> listeners waiting for a running download
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadListener>> pendingCallbacks =
            new ConcurrentHashMap<>();

    @Deprecated
    public ImageLoader() {
        new LruCache<>(500);
    }

    /**
     * True only when a path is indexed and that file decodes; the whole image is decoded and
     * thrown away just to answer this check.
     */
    public final boolean hasDiskEntry(String url) {
        return pathCache.get(url) != null && BitmapFactory.decodeFile(pathCache.get(url)) != null;
    }

    /**
     * Compiles the decoded pattern on every call and uses find, so a match anywhere in the input
     * counts; fetchBitmap uses the result to decide whether the last url segment gets URL-encoded.
     */
    public boolean isUrl(String input) {
        Pattern regex = Pattern.compile(EncryptedStringDecoder.decode(new byte[]{}, 22));
        Matcher matcher = regex.matcher(input);

        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when no request for the url is pending. Otherwise the work is posted to the
     * main thread, where each waiting listener gets its own mutable RGB_565 copy, because the
     * source bitmap is recycled once all of them have been served.
     */
    public final void notifyBitmapLoaded(String url, Bitmap bm) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> awaits = pendingCallbacks.get(url);
                    if (awaits != null && awaits.size() > 0) {
                        for (final LoadListener listener : awaits) {
                            try {
                                // A null copy, or an exception from copying or from the callback
                                // itself, becomes onLoadFailed for that one listener, and the loop
                                // carries on with the rest.
                                Bitmap bitmap = bm.copy(Bitmap.Config.RGB_565, true);
                                if (bitmap != null) {
                                    listener.onBitmapLoaded(url, bitmap);
                                } else {
                                    listener.onLoadFailed(url, StringDecoder.decode(new byte[]{}, 228));
                                }
                            } catch (Exception e) {
                                listener.onLoadFailed(url, EncryptedStringDecoder.decode(new byte[]{}, 75));
                            }
                        }

                        awaits.clear();

                        // Recycling comes after every listener has its copy, so no callback is
                        // ever handed the original.
                        if (bm != null && !bm.isRecycled()) bm.recycle();
                    }

                    // Removed even when the set was missing or empty, so the next fetchBitmap for
                    // this url starts from a fresh lookup.
                    removePending(url);
                }
            });
        }
    }

    /**
     * Same main-thread hand-off as notifyBitmapLoaded, but every waiting listener receives the one
     * error string and there is no bitmap to copy or recycle.
     */
    public final void notifyError(String url, String error) {
        if (pendingCallbacks.containsKey(url)) {
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadListener> awaits = pendingCallbacks.get(url);
                    if (awaits != null && awaits.size() > 0) {
                        for (final LoadListener listener : awaits) {
                            listener.onLoadFailed(url, error);
                        }
                        awaits.clear();
                    }
                    removePending(url);
                }
            });
        }
    }

    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    /**
     * Passes type 2 to loadInternal, which goes straight to fetchBitmap.
     */
    public void load2(Context context, String url, LoadListener listener) {
        loadInternal(context, url, 2, listener);
    }

    public void loadInternal(final Context context, final String url, int type, LoadListener listener) {
        fetchBitmap(context, url, listener);
    }

    /**
     * Called before every save. A missing directory is created; an existing one is wiped while the
     * in-memory index is still empty, as before this instance's first successful save, since no
     * indexed path can point into it yet. Only direct entries are deleted, and the results of
     * delete are ignored.
     */
    public final void prepareCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            // Empty the directory when no paths are indexed
            if (pathCache.size() == 0) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    public static String formatSize(long size) {
        return formatFileSize(size);
    }

    /**
     * Picks the unit from the thresholds 1024, 1024 squared and 1024 cubed, divides by it, formats
     * with the decoded pattern and appends that unit's suffix. For example 1536 takes the second
     * branch and formats 1.5; 0 returns the default string unformatted, and a negative size takes
     * the first branch.
     */
    public static String formatFileSize(long size) {
        DecimalFormat formater = new DecimalFormat(StringDecoder.decode(new byte[]{}, 26));
        String fileSizeString = StringDecoder.decode(new byte[]{}, 147);
        if(size == 0) return fileSizeString;

        if (size < 1024) {
            fileSizeString = formater.format((double) size) + EncryptedStringDecoder.decode(new byte[]{}, 152);
        } else if (size < 1048576) {
            fileSizeString = formater.format((double) size / 1024) + StringDecoder.decode(new byte[]{}, 112);
        } else if (size < 1073741824) {
            fileSizeString = formater.format((double) size / 1048576) + EncryptedStringDecoder.decode(new byte[]{}, 45);
        } else {
            fileSizeString = formater.format((double) size / 1073741824) + EncryptedStringDecoder.decode(new byte[]{}, 48);
        }

        return fileSizeString;
    }

    /**
     * Encodes the bitmap for the disk cache and writes it through saveToDisk, aiming at 81920
     * bytes. Opaque bitmaps become JPEG at falling quality; bitmaps with alpha become PNG, and a
     * PNG over the limit is decoded again downsampled to about 65536 pixels in RGB_565 and encoded
     * once more. Returns the source bitmap, or the downsampled one in that last case.
     */
    public final Bitmap compressAndSave(Context context, int quality, String url, Bitmap sourceBitmap) {
        Bitmap bitmap = sourceBitmap;
        Bitmap.CompressFormat compressFormat = null;
        try {
            ByteArrayOutputStream byteOutstream = new ByteArrayOutputStream();

            if(!sourceBitmap.hasAlpha()) {
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 167),StringDecoder.decode(new byte[]{}, 203));
                compressFormat = Bitmap.CompressFormat.JPEG;

                // Quality 90 always gets one pass; after that the quality drops by 5 while the output is above 80 KB
                while (byteOutstream.toByteArray().length > 81920 && quality > 5 || quality == 90) {
                    byteOutstream.reset();
                    sourceBitmap.compress(compressFormat, quality, byteOutstream);
                    quality -= 5;
                }
            } else {
                Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 242));
                compressFormat = Bitmap.CompressFormat.PNG;
                // PNG is lossless and Android ignores the quality for it, so an oversized result
                // can only be shrunk by downsampling.
                sourceBitmap.compress(compressFormat, quality, byteOutstream);

                if (byteOutstream.toByteArray().length > 81920) {
                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 153), EncryptedStringDecoder.decode(new byte[]{}, 44)  + formatFileSize(byteOutstream.toByteArray().length));

                    // A bounds-only decode of the PNG bytes fills outWidth and outHeight without
                    // allocating pixels; for a 65536-pixel budget a 1024x1024 image gives sqrt(16)
                    // = 4, so it decodes at 256x256.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream is = new ByteArrayInputStream(byteOutstream.toByteArray());
                    BitmapFactory.decodeStream(is, null, options);
                    options.inSampleSize = computePowerOfTwoSample(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    is = new ByteArrayInputStream(byteOutstream.toByteArray());
                    bitmap = BitmapFactory.decodeStream(is, null, options);
                    // The downsampled encoding replaces the first PNG in the buffer, so it is what
                    // gets saved.
                    byteOutstream.reset();
                    bitmap.compress(compressFormat, quality, byteOutstream);
                }
            }

            // Writes whatever is left in the buffer; saveToDisk indexes the path only when the
            // write succeeds.
            saveToDisk(context, url, byteOutstream.toByteArray());
            byteOutstream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Rounds calcSampleSize's result up: values up to 8 go to the next power of two (3 becomes 4,
     * 5 becomes 8), larger ones to the next multiple of 8 (9 becomes 16, 17 becomes 24); 0 or less
     * becomes 1.
     */
    public static int computePowerOfTwoSample(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = calcSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * Builds two limits from the bounds in options: lowerBound, the smallest whole factor that
     * brings the pixel count within maxNumOfPixels, and upperBound, the largest that keeps both
     * sides at least minSideLength; -1 disables either, giving 1 or 128. A lower bound above the
     * upper one wins; otherwise the side limit is used whenever minSideLength is set, and the
     * pixel limit when only it is.
     */
    public static int calcSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        int lowerBound;
        if (maxNumOfPixels == -1) {
            lowerBound = 1;
        } else {
            // Dividing each side by s divides the pixel count by s squared; for 4000x3000 and
            // 262144, sqrt(45.78) is about 6.77, which rounds up to 7.
            lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        }
        int upperBound;
        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
        }
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        }
        return minSideLength == -1 ? lowerBound : upperBound;
    }

    /**
     * All three cases key on the original url: an indexed, decodable file is read back through
     * loadFromMemory, a url already downloading just gains another listener, and otherwise a
     * pending set is registered and a download starts. A download's listeners are answered only
     * through notifyBitmapLoaded or notifyError on the main thread.
     */
    public void fetchBitmap(final Context context, final String url, final LoadListener listener) {
        if(hasDiskEntry(url)) {
            Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 140), StringDecoder.decode(new byte[]{}, 204) + url);
            loadFromMemory(url, listener);
        } else if (pendingCallbacks.containsKey(url)) {
            Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 169) + url);
            CopyOnWriteArraySet<LoadListener> awaits = pendingCallbacks.get(url);
            if (awaits == null) awaits = new CopyOnWriteArraySet<>();
            // CopyOnWriteArraySet iterates over a snapshot, so adding here while the main thread
            // walks the set does not throw.
            awaits.add(listener);
        } else {
            try {
                CopyOnWriteArraySet<LoadListener> awaits = new CopyOnWriteArraySet();
                awaits.add(listener);
                // Registered before the request is built, so later callers for this url join this
                // download, and the outer catch can still reach this listener through notifyError.
                pendingCallbacks.put(url, awaits);
                String newUrl = url;
                // The cut is after the last separator; when there is none, lastIndexOf gives -1,
                // the index becomes 0 and the url is used unchanged. Only the final segment may be
                // encoded, and only the request uses newUrl; the cache and pending map keep the
                // original url as key.
                int filenameIndex = url.lastIndexOf(EncryptedStringDecoder.decode(new byte[]{}, 107)) + 1;
                if (filenameIndex > 0 && filenameIndex <= url.length()) {
                    String filename = url.substring(filenameIndex);
                    String encoded_filename = isUrl(filename) ? URLEncoder.encode(filename, StringDecoder.decode(new byte[]{}, 71)) : filename;
                    newUrl = url.substring(0, filenameIndex) + encoded_filename;
                }

                Request request = new Request.Builder()
                        .get()
                        .url(newUrl)
                        .build();

                Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 180), EncryptedStringDecoder.decode(new byte[]{}, 113) + url);
                Logger.logMessage(StringDecoder.decode(new byte[]{}, 168), StringDecoder.decode(new byte[]{}, 185) + newUrl);

                // enqueue returns at once; both callback methods run on an OkHttp worker thread.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        deliverError(ImageLoader.this, url, EncryptedStringDecoder.decode(new byte[]{}, 128) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The whole body is read into memory, and every later decode works
                            // from this array.
                            byte[] bs = response.body().bytes();

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream is = new ByteArrayInputStream(bs);
                            BitmapFactory.decodeStream(is, null, options);
                            is.close();

                            // Size of the (downsampled) image in steps of 80 KB
                            int scale_flag = bs.length / 81920 - 1;

                            // Samples against a 262144-pixel budget, so 4000x3000 gives 7, rounded
                            // to 8. With a sample above 1, the byte count is divided by its square
                            // before the 80 KB steps: 300000 bytes at sample 8 gives 4687 and a
                            // flag of -1, while at sample 1 it gives 3 - 1 = 2.
                            options.inSampleSize = computePowerOfTwoSample(options, -1, 262144);
                            if(options.inSampleSize > 1) {
                                scale_flag = (bs.length / (options.inSampleSize * options.inSampleSize)) / 81920 - 1;
                            }

                            Logger.logMessage(StringDecoder.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 242) + formatSize(bs.length));
                            if (scale_flag > 1) Logger.logMessage(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 74) + options.inSampleSize);
                            Bitmap bm = null;
                            options.inJustDecodeBounds = false;
                            // A sample of 2 or more, or at sample 1 a body of at least 81920
                            // bytes, goes through decode and recompression; only a small body at
                            // sample 1 is stored as received.
                            if (options.inSampleSize >= 2 || scale_flag >= 0) {
                                is = new ByteArrayInputStream(bs);
                                bm = BitmapFactory.decodeStream(is, null, options);
                                is.close();

                                if(bm != null) {
                                    Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 46));
                                    // Compression starts at quality 90; listeners receive bm, not
                                    // the bitmap compressAndStore returns.
                                    compressAndStore(ImageLoader.this, context, 90, url, bm);
                                }
                                // The cache write has finished before delivery, which matters
                                // because notifyBitmapLoaded recycles bm after copying it.
                                if(bm != null) deliverBitmap(ImageLoader.this, url, bm);
                                else deliverError(ImageLoader.this, url, StringDecoder.decode(new byte[]{}, 246));
                            } else {
                                Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 228));
                                bm = null;
                                // The raw body becomes the cache file unchanged.
                                writeCacheFile(ImageLoader.this, context, url, bs);
                                Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 159), EncryptedStringDecoder.decode(new byte[]{}, 40) + getPathCache(ImageLoader.this).get(url));
                                // When the write failed no path is indexed, and this lookup ends
                                // in the outer catch, which reports an error to the pending
                                // listeners.
                                File file = new File((String) getPathCache(ImageLoader.this).get(url));
                                Logger.logMessage(StringDecoder.decode(new byte[]{}, 50),file.exists() + StringDecoder.decode(new byte[]{}, 5) + getPathCache(ImageLoader.this).get(url) + StringDecoder.decode(new byte[]{}, 254) + file.getTotalSpace());
                                ByteArrayInputStream inputStream = null;
                                if(BitmapFactory.decodeFile((String) getPathCache(ImageLoader.this).get(url)) == null) {
                                    Logger.logMessage(StringDecoder.decode(new byte[]{}, 38), EncryptedStringDecoder.decode(new byte[]{}, 73));
                                    bm = decodeBitmap(bs);
                                }
                                inputStream = new ByteArrayInputStream(bs);
                                // Full-size decode of the body; a null result falls through to
                                // Glide.
                                bm = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();

                                if(bm != null) {
                                    deliverBitmap(ImageLoader.this, url, bm);
                                } else {
                                    // Glide fetches the original url itself; get blocks this
                                    // OkHttp thread until Glide finishes, and any failure leaves
                                    // bm null, which becomes an error.
                                    Future<Bitmap> futureBitmap = Glide.with(context)
                                            .asBitmap()
                                            .load(url)
                                            .submit();
                                    bm = null;
                                    try {
                                        bm = futureBitmap.get();
                                    } catch (Throwable tr1) {
                                        tr1.printStackTrace();
                                    }
                                    if(bm != null) {
                                        deliverBitmap(ImageLoader.this, url, bm);
                                    } else {
                                        deliverError(ImageLoader.this, url, StringDecoder.decode(new byte[]{}, 246));
                                    }
                                }
                            }
                        } catch (Throwable exception) {
                            // Anything thrown while reading, decoding or saving, including
                            // OutOfMemoryError, is reported to all pending listeners, which also
                            // removes the pending entry.
                            exception.printStackTrace();
                            deliverError(ImageLoader.this, url, EncryptedStringDecoder.decode(new byte[]{}, 225) + exception.getMessage());
                        }
                    }
                });

            } catch (Throwable tr) {
                // Reached when building or enqueuing the request throws, for instance when OkHttp
                // rejects the rewritten url; the set registered above lets notifyError answer this
                // listener.
                notifyError(url, StringDecoder.decode(new byte[]{}, 79) + tr.getMessage());
            }
        }
    }

    /**
     * Runs the read as a DiskLoadTask through TaskExecutor; if the path has been evicted since
     * hasDiskEntry, failure is reported at once on the calling thread.
     */
    public final void loadFromMemory(final String url, final LoadListener listener) {
        if (pathCache != null && pathCache.get(url) != null) {
            TaskExecutor.getInstance().execute(new DiskLoadTask(this, url, listener));
        } else {
            listener.onLoadFailed(url, EncryptedStringDecoder.decode(new byte[]{}, 245));
        }
    }

    /**
     * Writes data into a private app directory under a file named by DigestUtil.hash of the url,
     * and indexes the absolute path only after the write, flush and close succeed. An IOException
     * is only logged, leaving the url unindexed. The LruCache holds 500 entries, and evicting one
     * drops its path but leaves the file on disk.
     */
    public final void saveToDisk(Context context, String url, byte[] data) {
        // getDir creates the directory when needed, so prepareCacheDir normally finds it present
        // and goes on to the empty-index check.
        File cacheDir = context.getDir(EncryptedStringDecoder.decode(new byte[]{}, 242), Context.MODE_PRIVATE);
        prepareCacheDir(cacheDir);

        try {
            String his_filename = DigestUtil.hash(url);
            File cacheFile = new File(cacheDir.getAbsolutePath(), his_filename);
            Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 209), EncryptedStringDecoder.decode(new byte[]{}, 226) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(data);
            Logger.logMessage(StringDecoder.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 144) + formatSize(cacheFile.length()));
            fos.flush();
            fos.close();

            pathCache.put(url, cacheFile.getAbsolutePath());

        } catch (IOException e) {
            Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 219) + e.getMessage());
        }
    }

    /**
     * These static methods forward to the instance method of the same purpose on loader; the
     * anonymous OkHttp callback reaches the loader through them.
     */
    public static void deliverBitmap(ImageLoader loader, String url, Bitmap bitmap) {
        loader.notifyBitmapLoaded(url, bitmap);
    }

    public static void deliverError(ImageLoader loader, String url, String error) {
        loader.notifyError(url, error);
    }

    public static void writeCacheFile(ImageLoader loader, Context context, String url, byte[] data) {
        loader.saveToDisk(context, url, data);
    }

    public static Bitmap compressAndStore(ImageLoader loader, Context context, int quality, String url, Bitmap bitmap) {
        return loader.compressAndSave(context, quality, url, bitmap);
    }

    public static void clearPending(ImageLoader loader, String url) {
        loader.removePending(url);
    }

    /**
     * Returns the raw LruCache, so values come back as Object and callers cast them to String.
     */
    public static LruCache getPathCache(ImageLoader loader) {
        return loader.pathCache;
    }

    public static ConcurrentHashMap getPendingMap(ImageLoader loader) {
        return loader.pendingCallbacks;
    }

    /**
     * Full-size decode with sample 1; the SoftReference is read back at once, so the caller gets
     * an ordinary strong reference, or null if the bytes do not decode.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        SoftReference<Bitmap> softReference = new SoftReference<>(BitmapFactory.decodeStream(is, null, options));
        Bitmap bitmap = softReference.get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
