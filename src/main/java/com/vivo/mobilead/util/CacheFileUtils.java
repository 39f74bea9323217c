/*
 * Builds file paths under the app cache directory for files keyed by a caller-given filename plus
 * a digest of a URL, reports whether such a file exists, reads one back as a string, and starts
 * background downloads for missing ones. downloadFile and isCached both go through buildCachePath,
 * so a download is skipped once anything exists at that path. readCachedFile goes through
 * findCachedFile, which uses the built path when it holds a regular file and otherwise falls back
 * to the first entry listed by getFirstCacheFilePath. createCacheDir only creates a directory and
 * is not called by the other methods here.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.cache.IoUtils;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.net.AdException;
import com.vivo.mobilead.net.Callback2;
import com.vivo.mobilead.download.DownloadTask;
import com.vivo.mobilead.net.HttpRequest;
import com.vivo.mobilead.util.task.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class CacheFileUtils {

    /**
     * Returns without doing anything when context is null, url or filename is empty, or isCached
     * already finds something at the built path, so an existing file is never downloaded again.
     * Otherwise the request runs on a worker submitted to ThreadUtils2 and this method returns at
     * once; the caller gets no return value, and callback is handed to DownloadTask.
     */
    public static void downloadFile(final Context context, final String url, final String filename, final Callback2 callback) {
        if (context == null
                || TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)
                || isCached(context, url, filename)) {
            return;
        }

        ThreadUtils2.submit2(new Callable<Object>() {
            @Override
            public Object call() {
                // An AdException from building or running the request is swallowed here, so this
                // method reports no failure of its own.
                try {
                    DownloadTask request = new DownloadTask(context, url, filename, callback);
                    HttpRequest httpRequest = new HttpRequest(request);
                    httpRequest.execute();
                } catch (AdException e) {
                }
                return null;
            }
        });
    }

    /**
     * Returns the absolute path of the first entry that listFiles reports for a directory under
     * the cache dir, or "" when that path is missing, is not a directory, cannot be listed (null)
     * or is empty. listFiles gives no sorted order, and the entry may itself be a directory, so
     * callers must check it. context must be non-null because it is dereferenced at once.
     */
    public static String getFirstCacheFilePath(Context context) {
        StringBuffer fileDirPathBuf = new StringBuffer();
        fileDirPathBuf.append(context.getCacheDir().getAbsolutePath()).append(File.separator).append(StringDecoder.decode(new byte[]{}, 141)).append(File.separator);
        File f = new File(fileDirPathBuf.toString());
        if (f.exists() && f.isDirectory()) {
            File[] referencedFiles = f.listFiles();
            if (referencedFiles == null || referencedFiles.length == 0) {
                return "";
            }
            return referencedFiles[0].getAbsolutePath();
        }
        return "";
    }

    /**
     * The fallback runs only when the inputs are valid; a null context or an empty url or filename
     * returns "" without it. The fallback path can belong to a different url and filename than the
     * ones asked for.
     */
    private static String findCachedFile(Context context, String url, String filename) {
        String path = buildCachePath(context, url, filename);
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists() && f.isFile()) {
                return path;
            }
            // Fall back to the first file of the other cache directory.
            String firstPath = getFirstCacheFilePath(context);
            if (TextUtils.isEmpty(firstPath)) {
                return "";
            }
            File firstFile = new File(firstPath);
            if (!firstFile.exists() || !firstFile.isFile()) {
                return "";
            }
            return firstPath;
        }
        return "";
    }

    /**
     * Unlike findCachedFile, any existing entry counts, whether a file or a directory, and there
     * is no fallback. Returns false for a null context or an empty url or filename, because
     * buildCachePath then returns "".
     */
    public static boolean isCached(Context context, String url, String filename) {
        String path = buildCachePath(context, url, filename);
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    /**
     * mkdir creates only this one level. The result is true only when the directory was newly
     * created; false means either that it already existed or that mkdir failed, so false alone is
     * not an error.
     */
    public static boolean createCacheDir(Context context) {
        StringBuffer fileDirPathBuf = new StringBuffer();
        fileDirPathBuf.append(context.getCacheDir().getAbsolutePath()).append(File.separator).append(EncryptedStringDecoder.decode(new byte[]{}, 246)).append(File.separator);
        File f = new File(fileDirPathBuf.toString());
        if (!f.exists()) {
            return f.mkdir();
        }
        return false;
    }

    /**
     * Returns "" both when no file is found and when reading throws IOException, so a caller
     * cannot tell a missing file from an empty one.
     */
    public static String readCachedFile(Context context, String url, String filename) {
        String filePath = findCachedFile(context, url, filename);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                return IoUtils.readString(new File(filePath));
            } catch (IOException e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The path is the cache dir, a separator, a directory constant, a separator, filename, a
     * constant, the hex digest of url, then a suffix constant. The same url and filename always
     * give the same path, and a different url under the same filename gives a different path.
     * Returns "" for missing inputs, which every caller treats as not cached.
     */
    public static String buildCachePath(Context context, String url, String filename) {
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(filename)) {
            return "";
        }
        StringBuffer filePathBuf = new StringBuffer();
        return filePathBuf.append(context.getCacheDir().getAbsolutePath()).append(File.separator).append(EncryptedStringDecoder.decode(new byte[]{}, 130)).append(File.separator).append(filename).append(StringDecoder.decode(new byte[]{}, 48)).append(IdGenerator.digestHexOfString(url)).append(StringDecoder.decode(new byte[]{}, 218)).toString();
    }
}
