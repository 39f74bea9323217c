/*
 * Keeps one process-wide cache store that stays unset until init runs once and builds it in a
 * directory picked from storage permissions and a privacy setting. The instance methods all read
 * the static store, so a caller obtains the singleton, calls init with a context, and only then
 * does put, getEntry, getString, remove and clear reach the store. Before init, the writes do
 * nothing, getEntry and getCache return null, and getString returns "".
 */
package com.vivo.mobilead.cache2;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.net2.CacheCallback;
import com.vivo.mobilead.net2.CacheEntry;
import com.vivo.mobilead.net2.CacheStore;
import com.vivo.mobilead.util.PrivacyInfoProvider;

import java.io.File;

public class CacheManager {

    /**
     * Shared by every caller because it is static, so the first successful init decides the store
     * for the whole process.
     */
    private static CacheStore cache;
    private static boolean initialized;

    public static CacheManager getInstance() {
        return CacheManager.Holder.getInstance();
    }

    public static CacheStore getCache() {
        if (!initialized) {
            return null;
        }
        return cache;
    }

    private static CacheStore createCache(Context context, int number, int size) {
        CacheStore.Builder builder = new CacheStore
                .Builder(context)
                .cacheDir(resolveCacheDir(context));
        // A count or size of zero or less keeps the builder's own limit, so init(ctx, 0, 1024)
        // sets only a 1024 size cap.
        if (number > 0) {
            builder.maxCount(number);
        }
        if (size > 0) {
            builder.maxSize((long) size);
        }
        return builder.build();
    }

    private static File resolveCacheDir(Context context) {
        // Below M the storage permissions are granted at install time
        boolean isExternalWriteAllowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(
                    EncryptedStringDecoder.decryptString(new byte[]{}, 120)) ==
                    PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(EncryptedStringDecoder.decryptString(
                    new byte[]{}, 156)) ==
                    PackageManager.PERMISSION_GRANTED;
        // From Android R onward the permission check above is discarded and replaced by all-files
        // storage access alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            isExternalWriteAllowed = Environment.isExternalStorageManager();
        }
        // External storage is used only when the platform allows it and the privacy provider also
        // permits external writes.
        isExternalWriteAllowed = isExternalWriteAllowed && PrivacyInfoProvider.getInstance()
                .isWriteExternalAllowed();
        File dir;
        try {
            dir = isExternalWriteAllowed
                    ? new File(context.getExternalCacheDir()
                    , StringDecoder.decode(new byte[]{}, 189))
                    : new File(context.getCacheDir(),
                    EncryptedStringDecoder.decryptString(new byte[]{}, 243));
        } catch (Exception e) {
            // Any exception while building the chosen path falls back to a folder under the
            // internal cache directory.
            dir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 157));
        }
        return dir;
    }

    public void remove(String key) {
        if (cache != null) {
            cache.remove(key);
        }
    }

    public synchronized void init(Context context, int cacheCount, int cacheSize) {
        if (!initialized) {
            // The flag is set before the store is built, and the method is synchronized, so
            // concurrent or repeated calls create at most one store.
            initialized = true;
            context.getApplicationContext();
            cache = createCache(context, cacheCount, cacheSize);
        }
    }

    public void put(String key, CacheCallback callback) {
        if (cache != null && callback != null) {
            cache.put(key, callback);
        }
    }

    public CacheEntry getEntry(String key) {
        if (cache != null) {
            return cache.getEntry(key);
        }
        return null;
    }

    public String getString(String key) {
        if (cache != null) {
            // The true flag is passed through to the store unchanged.
            return cache.getString(key, true);
        }
        return "";
    }

    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Holds the single instance, created when this class is first loaded by getInstance.
     */
    public static class Holder {
        private static final CacheManager instance = new CacheManager();

        public static CacheManager getInstance() {
            return instance;
        }
    }
}
