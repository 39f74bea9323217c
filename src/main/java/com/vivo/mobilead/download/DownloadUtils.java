package com.vivo.mobilead.download;

import android.content.Context;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.AdManager2;

import java.io.File;

/** The app files that ads download: one per app key, in the app's files folder (shared through AdFileProvider). */
public final class DownloadUtils {
    static final String DIR = "ad_apk";

    private static File fileOf(Context context, String key) {
        File dir = new File(context.getFilesDir(), DIR);
        dir.mkdirs();
        return new File(dir, key + ".apk");
    }

    public static String getSavePath(String key) {
        return fileOf(AdManager2.getInstance().getContext(), key).getPath();
    }

    public static String getApkPath(Context context, String key) {
        return fileOf(context, key).getPath();
    }

    /** A whole file is there, and younger than the ad's expiry (ms; 0 for none). */
    public static boolean isApkValid(Context context, String key, long expireTime) {
        File file = fileOf(context, key);
        return file.length() > 0 && (expireTime <= 0 || System.currentTimeMillis() - file.lastModified() < expireTime);
    }

    /** The download engine's id of the app's download, or -1. */
    public static long findDownloadId(String packageName, String key) {
        return DownloadManager.getInstance().findId(getSavePath(key));
    }

    public static void deleteApk(String key) {
        fileOf(AdManager2.getInstance().getContext(), key).delete();
    }

    /** Drops the empty files that failed downloads leave. */
    public static void cleanUp() {
        File[] files = new File(AdManager2.getInstance().getContext().getFilesDir(), DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].length() == 0) {
                files[i].delete();
            }
        }
    }
}
