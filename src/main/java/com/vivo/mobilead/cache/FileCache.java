/*
 * Keeps downloaded ad assets in three DiskLruCache stores and one plain-file directory under the
 * app's cache directory, all reached through one shared instance. init must run first, because
 * until then the store fields are null and most readers log and return null, -1, 1 or false. Every
 * raw key is turned into a hex digest by hashKey before it touches a store, so callers always pass
 * raw keys. Stream writes go through writeStream, while the bitmap, size and byte readers read
 * value 0 of a mainCache snapshot and close it in finally. The plain-file directory is indexed by
 * an in-memory LruCache from digest to absolute path, filled at init and by putFile and getPath.
 */
package com.vivo.mobilead.cache;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.ThreadUtils2;
import com.vivo.mobilead.util.BitmapLoadTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class FileCache {
    private static final String TAG = EncryptedStringDecoder.decode(new byte[]{}, 124);
    /**
     * Maps a key digest to the absolute path of a file in cacheDir; it is created only by
     * openCache type 4, so it is null before init.
     */
    private LruCache<String, String> memoryCache;

    /**
     * Main store, written by putDefault and read by getBitmap, getBytes, getFile, hasMain and the
     * size helpers; init caps it at 20971520 bytes (20 × 1048576).
     */
    private DiskLruCache mainCache;

    /**
     * Image store, written by putImage and checked by hasImage and getImagePath; init caps it at
     * 10485760 bytes.
     */
    private DiskLruCache imageCache;

    /**
     * Data store, written by putData and checked by hasData and getDataPath; init caps it at
     * 10485760 bytes.
     */
    private DiskLruCache dataCache;

    /**
     * Directory of plain files indexed by memoryCache; putFile and getPath build paths as this
     * directory plus a separator plus the key digest.
     */
    private File cacheDir;

    /**
     * Holder idiom: the JVM creates instance once, on first access to Holder and under
     * class-initialisation locking, so getInstance needs no synchronisation.
     */
    public static class Holder {
        private final static FileCache instance = new FileCache();

        public static FileCache getInstance() {
            return instance;
        }

    }

    public static FileCache getInstance() {
        return Holder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    private FileCache() {
    }

    /**
     * Each DiskLruCache gets app version 1 and one value per entry, which is why every reader and
     * writer uses index 0. The fourth call passes 50, an entry count rather than bytes.
     */
    public void init(Context context) {
        openCache(1, context, EncryptedStringDecoder.decode(new byte[]{}, 165), 1, 1, 20971520L);
        openCache(2, context, EncryptedStringDecoder.decode(new byte[]{}, 17), 1, 1, 10485760L);
        openCache(3, context, EncryptedStringDecoder.decode(new byte[]{}, 217), 1, 1, 10485760L);
        openCache(4, context, EncryptedStringDecoder.decode(new byte[]{}, 139), 1, 1, 50L);
    }

    // Types 1-3 open disk caches; type 4 indexes plain files in memory, maxSize being the entry count
    private void openCache(int cacheType, Context context, String dir, int appVersion, int valueCount, long maxSize) {
        // dir is appended with no separator, so it must begin with one to land inside the cache
        // directory.
        String path = context.getCacheDir().getAbsolutePath() + dir;
        File file = new File(path);
        // mkdir creates only the last level, so the second exists check skips opening when
        // creation failed, and that field stays null.
        if (!file.exists()) {
            file.mkdir();
        }
        if (file.exists()) {
            try {
                if (cacheType == 1) {
                    mainCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 2) {
                    imageCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 3) {
                    dataCache = DiskLruCache.open(file, appVersion, valueCount, maxSize);
                } else if (cacheType == 4) {
                    cacheDir = file;
                    memoryCache = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.logInfo(TAG, key + StringDecoder.decode(new byte[]{}, 101) + oldValue + EncryptedStringDecoder.decode(new byte[]{}, 171) + newValue);
                            // entryRemoved also fires on replacement and explicit removal, but
                            // only an eviction deletes the old file, so putting the same key again
                            // keeps its file on disk.
                            if (evicted) {
                                FileUtils2.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Existing files are indexed under their own names, which are the digests
                    // putFile uses as file names; past 50 files, the earliest put entries are
                    // evicted during this loop and their files deleted.
                    File[] files = file.listFiles();
                    for (File item : files) {
                        memoryCache.put(item.getName(), item.getAbsolutePath());
                    }
                }
            } catch (IOException e) {
                // Open failures are only logged, so the field stays null and later calls take
                // their null branches.
                LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 88) + e.getMessage());
            } catch (Exception e) {
                LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 87) + e.getMessage());
            }
        }
    }


    /**
     * Copies inputStream into value 0 of the entry named by the key digest and returns true only
     * once commit has run. When edit returns null nothing is written and the result stays false,
     * though cache.flush still runs.
     */
    public boolean writeStream(DiskLruCache cache, String key, InputStream inputStream) {
        boolean result = false;
        if (cache == null) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 182));
            return false;
        }
        String imageKey = hashKey(key);
        DiskLruCache.Editor editor = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            editor = cache.edit(imageKey);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                // The copy goes one byte at a time, and the 8 KiB buffers on both sides turn it
                // into block reads and writes.
                out = new BufferedOutputStream(outputStream, 8 * 1024);
                in = new BufferedInputStream(inputStream, 8 * 1024);
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                // Flushing before commit moves all buffered bytes into the entry's output before
                // the entry is published.
                out.flush();
                editor.commit();
                result = true;
            }
            cache.flush();
        } catch (IOException e) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 184) + e.getMessage());
            // On an I/O failure the edit is aborted so the partly written entry is not committed.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 102) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 28) + e.getMessage());
        } finally {
            try {
                // Closing in also closes the caller's inputStream, so callers must not reuse that
                // stream after any put.
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            } catch (Exception e) {
                LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 39) + e.getMessage());
            }
        }
        return result;
    }

    /**
     * The three stream put methods differ only in their target store, and each returns false
     * before init.
     */
    public boolean putImage(String key, InputStream inputStream) {
        return writeStream(imageCache, key, inputStream);
    }

    public boolean putDefault(String key, InputStream inputStream) {
        return writeStream(mainCache, key, inputStream);
    }

    public boolean putData(String key, InputStream inputStream) {
        return writeStream(dataCache, key, inputStream);
    }

    /**
     * Writes an archive stream through FileUtils2.unzip to cacheDir under the key digest and
     * indexes the path on success. If the digest is already indexed it returns true without
     * reading inputStream. Any exception is swallowed and yields false.
     */
    public boolean putFile(String key, InputStream inputStream) {
        try {
            String fileKey = hashKey(key);
            String path = memoryCache.get(fileKey);
            if (!TextUtils.isEmpty(path)) {
                return true;
            }
            path = cacheDir.getAbsolutePath().concat(File.separator).concat(fileKey);
            if (FileUtils2.unzip(path, inputStream)) {
                memoryCache.put(fileKey, path);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads only the image header: with inJustDecodeBounds set, decodeStream allocates no pixels
     * and fills outWidth and outHeight. Returns {width, height}, or null for an empty key, a
     * missing store or a missing entry. Bytes that do not decode leave both sides at -1.
     */
    public int[] getImageSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mainCache == null) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 169));
            return null;
        }
        String imageKey = hashKey(key);
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            snapshot = mainCache.get(imageKey);
            if (snapshot == null) {
                return null;
            }
            is = snapshot.getInputStream(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            return new int[]{options.outWidth, options.outHeight};
        } catch (Exception e) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 0) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 158) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 145) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Returns what available() reports on a freshly opened stream for value 0, not
     * snapshot.getLength. An empty key, no store, no entry or an error gives -1.
     */
    public int getLength(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            if (mainCache == null) {
                return -1;
            }
            String imageKey = hashKey(key);
            snapshot = mainCache.get(imageKey);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                if (is != null) {
                    return is.available();
                }
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 103) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(is, snapshot);
            } catch (Exception e) {
                LogUtil.logError(TAG, StringDecoder.decode(new byte[]{}, 45) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Reads the whole main-store entry into a new array and returns null on any exception. The
     * buffer is sized from snapshot.getLength(0), so a 3000-byte entry is read in chunks of up to
     * 3000 bytes until read returns -1. A zero-length entry makes read return 0 at once, which
     * gives an empty array. The int cast holds because entries stay under the 20971520-byte cap.
     */
    public byte[] getBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        ByteArrayOutputStream out = null;
        try {
            String imageKey = hashKey(key);
            snapshot = mainCache.get(imageKey);
            is = snapshot.getInputStream(0);
            if (is != null) {
                out = new ByteArrayOutputStream();
                byte[] data = null;
                int size = (int) snapshot.getLength(0);
                data = new byte[size];
                is.mark(size);
                int length;
                while ((length = is.read(data, 0, size)) > 0) {
                    out.write(data, 0, length);
                }
                out.flush();
                data = out.toByteArray();
                return data;
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 139) + e.getMessage());
        } finally {
            DiskLruCache.closeQuietly(snapshot);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 127) + e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 146) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * The has methods only test whether a snapshot exists for the digest, and read no data.
     */
    public boolean hasImage(String key) {
        return containsKey(imageCache, key);
    }

    public boolean hasMain(String key) {
        return containsKey(mainCache, key);
    }

    public boolean hasData(String key) {

        return containsKey(dataCache, key);
    }

    /**
     * Decodes the main-store entry at full size. Returns null for an empty key, a missing store, a
     * missing entry, or bytes decodeStream cannot decode.
     */
    public Bitmap getBitmap(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mainCache == null) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 37));
            return null;
        }
        String imageKey = hashKey(key);
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            snapshot = mainCache.get(imageKey);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 248) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 104) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 226) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Picks a whole-number downscale factor as the floor of source over target on each axis and
     * keeps the smaller factor, so neither side drops below its target. Example: 1200x800 for
     * 300x300 gives floor(4.0)=4 and floor(2.67)=2, so 2. A zero target on one axis leaves that
     * factor at 1, which forces a result of 1.
     */
    public int calcSampleSize(String key, float dstWidth, float dstHeight) {
        if (TextUtils.isEmpty(key) || (dstWidth == 0 && dstHeight == 0)) {
            return 1;
        }
        if (mainCache == null) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 251));
            return 1;
        }
        String imageKey = hashKey(key);
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            snapshot = mainCache.get(imageKey);
            if (snapshot != null) {
                is = snapshot.getInputStream(0);
                if (is != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, options);
                    int outSample = 1;
                    int widthSample = 1;
                    int heightSample = 1;
                    if (dstWidth != 0) {
                        widthSample = (int) Math.floor(options.outWidth / dstWidth);
                    }
                    if (dstHeight != 0) {
                        heightSample = (int) Math.floor(options.outHeight / dstHeight);
                    }
                    // Taking the minimum favours the axis that needs less shrinking, so the
                    // decoded image still covers both target sides.
                    outSample = Math.min(widthSample, heightSample);
                    // Factors of 1 or less become 1. That covers a source smaller than its target,
                    // and a failed bounds decode, where -1 divided by a positive target floors to
                    // a negative number.
                    if (outSample > 1) {
                        return outSample;
                    }
                    return 1;
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 218) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 218) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 177) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * With sampleSize above 1, each side is decoded at about 1/sampleSize, and the decoder may
     * round the factor down to a power of two. A value of 1 or less decodes at full size.
     * calcSampleSize reads bounds through its own snapshot, so using both opens the entry twice.
     */
    public Bitmap getBitmapSampled(String key, int sampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mainCache == null) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 205));
            return null;
        }
        String imageKey = hashKey(key);
        DiskLruCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            snapshot = mainCache.get(imageKey);
            if (snapshot != null) {
                // The inner catch logs decode errors the same way the outer one does, and in both
                // cases bitmap stays null.
                try {
                    if (sampleSize > 1) {
                        is = snapshot.getInputStream(0);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;
                        bitmap = BitmapFactory.decodeStream(is, null, options);
                    } else {
                        is = snapshot.getInputStream(0);
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 68) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 68) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 176) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 156) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Queues a BitmapLoadTask on the I/O executor. With an empty key or no main store, the
     * callback gets null at once on the caller's thread.
     */
    public void getAsync(String key, int requestLevel, LoadCallback loadCallback) {
        if (TextUtils.isEmpty(key) || mainCache == null) {
            if (loadCallback != null) {
                loadCallback.onLoaded(key, null);
            }
            return;
        }
        ThreadUtils2.executeIo(new BitmapLoadTask(key, requestLevel, loadCallback));
    }


    /**
     * Same as getAsync, but the return sits inside the callback check. When loadCallback is null,
     * the task is queued even for an empty key or a missing store.
     */
    public void requestAsync(String key, int requestLevel, LoadCallback loadCallback) {
        if (TextUtils.isEmpty(key) || mainCache == null) {
            if (loadCallback != null) {
                loadCallback.onLoaded(key, null);
                return;
            }
        }
        ThreadUtils2.executeIo(new BitmapLoadTask(key, requestLevel, loadCallback));
    }


    // Hex digest of the key; falls back to the key's hashCode when hashing fails
    public String hashKey(String key) {
        // A null or empty key maps to the empty string, which containsKey then rejects.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String hashKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 197));
            // getBytes() uses the platform default charset, which is UTF-8 on Android, so a given
            // key always yields the same digest.
            digest.update(key.getBytes());
            hashKey = toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            hashKey = String.valueOf(key.hashCode());
        } catch (Exception e) {
            hashKey = String.valueOf(key.hashCode());
        }
        return hashKey;
    }

    /**
     * Emits two lowercase hex digits per byte. Masking with 0xFF stops sign extension and single
     * digits get a leading zero, so 0x0A becomes "0a" and -1 becomes "ff".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Builds a data-store entry's path from the cache directory, fixed segments and the key
     * digest, but only after hasData confirms the entry; otherwise it returns the empty string.
     * The path is assembled by hand, so it must match the file naming of the data store.
     */
    public String getDataPath(Context context, String key) {
        if (hasData(key)) {
            String dataPath;
            try {
                dataPath = context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 195) + EncryptedStringDecoder.decode(new byte[]{}, 131) + hashKey(key) + EncryptedStringDecoder.decode(new byte[]{}, 169);
            } catch (Exception e) {
                dataPath = "";
                LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 217) + e.getMessage());
            }
            return dataPath;
        }
        return "";
    }

    /**
     * Mirrors getDataPath for the image store: the path is built only when hasImage finds the
     * entry, and the empty string is returned otherwise.
     */
    public String getImagePath(Context context, String key) {
        if (hasImage(key)) {
            String imagePath;
            try {
                imagePath = context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 191) + StringDecoder.decode(new byte[]{}, 146) + hashKey(key) + StringDecoder.decode(new byte[]{}, 83);
            } catch (Exception e) {
                imagePath = "";
                LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 128) + e.getMessage());
            }
            return imagePath;
        }
        return "";
    }

    /**
     * Looks up a plain file by key digest, first in the index and then on disk. A file found on
     * disk is indexed again so later calls hit memory, and the empty string means neither had it.
     */
    public String getPath(String key) {
        String path;
        String cacheKey = hashKey(key);
        path = memoryCache.get(cacheKey);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = cacheDir.getAbsolutePath().concat(File.separator).concat(cacheKey);
        File file = new File(path);
        if (file.exists()) {
            path = file.getAbsolutePath();
            memoryCache.put(cacheKey, path);
            return path;
        }
        return "";
    }

    /**
     * Delegates to mainCache.getFile for value 0 under the key digest; any exception is logged and
     * gives null.
     */
    public File getFile(String key) {
        DiskLruCache.Snapshot snapshot = null;
        String fileAddrKey = hashKey(key);
        try {
            return mainCache.getFile(fileAddrKey, 0);
        } catch (Exception e) {
            LogUtil.logInfo(TAG, EncryptedStringDecoder.decode(new byte[]{}, 49) + e.getMessage());
            return null;
        } finally {
            DiskLruCache.closeQuietly(snapshot);
        }
    }

    /**
     * True only when the store returns a snapshot for the digest, and that snapshot is closed in
     * finally straight away. Errors are logged and give false.
     */
    public boolean containsKey(DiskLruCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        if (cache == null) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 82));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            final String imageKey = hashKey(key);
            if (TextUtils.isEmpty(imageKey)) {
                return false;
            }
            snapshot = cache.get(imageKey);
            if (snapshot != null) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 178) + e.getMessage());
        } catch (Exception e) {
            LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 236) + e.getMessage());
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.logInfo(TAG, StringDecoder.decode(new byte[]{}, 135) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Returns the items missing from the main store, in their original order, with duplicates kept
     * as often as they appear. Null or empty input gives null, while a list whose items are all
     * cached gives an empty list.
     */
    public ArrayList<String> filterUncached(ArrayList<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<String> newList = new ArrayList<>();
        for (String item : list) {
            if (!hasMain(item)) {
                newList.add(item);
            }
        }
        return newList;
    }
}
