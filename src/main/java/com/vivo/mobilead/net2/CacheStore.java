/*
 * Downloads media on background IO threads into one folder, naming each file by the URL's hash,
 * and records each stored file in a database through the DAO. getString hands out a file URI once
 * the file exists and refreshes its recency in both the file time and the database. After each
 * stored download, trim sorts the folder by file modification time and deletes files past the
 * count or size bound. A callback is registered per URL only while its download runs.
 */
package com.vivo.mobilead.net2;

import android.content.Context;
import android.net.Uri;

import com.vivo.mobilead.cache.db.AdCacheDbHelper;
import com.vivo.mobilead.cache.db.CacheDao;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.task.SafeRunnable;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache of media files by URL in one folder, bounded by count and size: the least recently used
 * files go first. A cached URL is played from its file.
 */
public class CacheStore {
    private static final String TAG = "CacheStore";

    private final File dir;
    private final int maxCount;
    private final long maxSize;
    private final CacheDao dao;
    private final Map<String, CacheCallback> callbacks = new ConcurrentHashMap<>();

    private CacheStore(Builder builder) {
        this.dir = builder.cacheDir;
        this.maxCount = builder.maxCount;
        this.maxSize = builder.maxSize;
        this.dao = new AdCacheDbHelper(builder.context);
        // cacheDir must be set on the builder before build(), because mkdirs() is called on it
        // here.
        dir.mkdirs();
    }

    private File fileOf(String url) {
        // The file name is the decimal hashCode, so it can carry a minus sign, as in "-123".
        return new File(dir, String.valueOf(url.hashCode()));
    }

    /** The file's URI when the URL is cached and a file may be played; else the URL itself. */
    public String getString(String url, boolean allowFile) {
        File file = fileOf(url);
        if (allowFile && file.exists()) {
            // The new modification time is what trim sorts by, so a URL read here moves to the
            // front and is kept longest.
            file.setLastModified(System.currentTimeMillis());
            touch(url);
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    /** Caches the URL's content in the background. */
    public void put(final String url, CacheCallback callback) {
        callbacks.put(url, callback);
        ThreadUtils2.executeIo(new SafeRunnable() {
            @Override
            public void safelyRun() {
                File file = fileOf(url);
                // The download goes to a ".part" file first and is renamed only when complete, so
                // getString's exists() check never sees a half-written file.
                File part = new File(dir, file.getName() + ".part");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        HttpUtils.copyStream(in, new FileOutputStream(part));
                    }
                    // Only after a successful rename are the database entry written and the folder
                    // trimmed.
                    if (part.renameTo(file)) {
                        try {
                            dao.put(url, new CacheEntry(url, file.length(), String.valueOf(connection.getContentType())));
                        } catch (Exception e) {
                            LogUtil.logInfo(TAG, "" + e.getMessage());
                        }
                        trim();
                    }
                } catch (Exception e) {
                    // Any download or rename failure deletes the partial file, so a retry starts
                    // fresh.
                    part.delete();
                    LogUtil.logInfo(TAG, "" + e.getMessage());
                } finally {
                    // Runs on success and failure alike, so the callback never outlives its
                    // download.
                    callbacks.remove(url);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public CacheEntry getEntry(String url) {
        try {
            return dao.getEntry(url);
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "" + e.getMessage());
            // A DAO failure reads as no entry.
            return null;
        }
    }

    public void remove(String url) {
        // Deletes the file only; the database entry is left as it is.
        fileOf(url).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        // listFiles() gives null when the folder is missing or unreadable, which the loop treats
        // as empty.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    private void touch(String url) {
        try {
            dao.touch(url, System.currentTimeMillis());
        } catch (Exception e) {
            LogUtil.logInfo(TAG, "" + e.getMessage());
        }
    }

    // drops the least recently used files past the bounds
    private void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newest first, so the files kept are at the front.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        // The running size includes files already deleted. For example, with maxCount 2, maxSize
        // 25 and sizes 10, 20, 30 from newest: i=0 gives 10 and is kept; i=1 gives 30 > 25 and is
        // deleted; i=2 has i >= 2 and is deleted.
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
            if (i >= maxCount || size > maxSize) {
                files[i].delete();
            }
        }
    }

    public static class Builder {
        private final Context context;
        private File cacheDir;
        /**
         * Defaults: 100 files and 512 MiB.
         */
        private int maxCount = 100;
        private long maxSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            // Only the application context is kept, so the builder does not hold on to the
            // caller's activity.
            this.context = context.getApplicationContext();
        }

        public Builder cacheDir(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder maxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder maxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public CacheStore build() {
            return new CacheStore(this);
        }
    }
}
