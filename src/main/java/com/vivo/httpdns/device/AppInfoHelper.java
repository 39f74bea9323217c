/*
 * Reads this app's identity from the Android package manager and keeps it in static caches: the
 * package name, version name, version code and manifest meta-data. Each getter fills its cache on
 * the first call and returns the cached value after that. A null context returns a fixed fallback
 * and leaves the cache untouched. getAppInfo joins the package, version name and version code into
 * one line. The name helpers drop the app's own package and shorten other names to their trailing
 * segments.
 */
package com.vivo.httpdns.device;

import app.crypto.strings.StringDecoder;
import app.crypto.strings.EncryptedStringDecoder;
import com.vivo.httpdns.log.HttpDnsLogger;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AppInfoHelper {
    private static final String NULL_TAG;
    /**
     * Process-wide caches shared by every caller and never cleared, so the first stored value
     * lasts for the life of the process.
     */
    private static String packageNameCache;
    private static String versionNameCache;
    private static String versionCodeCache;
    private static Bundle metaDataCache;
    /**
     * Set to null in the static initializer, the same value as NULL_TAG.
     */
    public static final String UNSET;

    public AppInfoHelper() {
    }

    /**
     * An empty result is not treated as cached, so the package name is read again on the next
     * call.
     */
    public static String getCachedPackageName(Context context) {
        if (TextUtils.isEmpty(packageNameCache)) {
            packageNameCache = context.getPackageName();
        }

        return packageNameCache;
    }

    /**
     * GET_META_DATA is needed so that metaData is filled in on the returned ApplicationInfo. The
     * method returns null when there is no package manager or the package is not found.
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String pkg = context.getPackageName();

        try {
             PackageManager manager = context.getPackageManager();
            if (manager != null) {
                return manager.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 114), EncryptedStringDecoder.decryptString(new byte[]{}, 126), e);
            }
        }

        return null;
    }

    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        } else {
            // A missing ApplicationInfo or an app with no meta-data leaves the cache null, so the
            // lookup runs again on every call until it yields a bundle.
            if (metaDataCache == null) {
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                metaDataCache = applicationInfo != null ? applicationInfo.metaData : null;
            }

            return metaDataCache;
        }
    }

    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            if (manager != null) {
                return manager.getPackageInfo(context.getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.logError(EncryptedStringDecoder.decryptString(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 38), e);
            }
        }

        return null;
    }

    public static String getVersionCode(Context context) {
        if (context == null) {
            return StringDecoder.decode(new byte[]{}, 162);
        } else {
            // When package info is unavailable, -1 is stored as the text "-1" and cached, so the
            // lookup is not retried.
            if (versionCodeCache == null) {
                PackageInfo packageInfo = getPackageInfo(context);
                versionCodeCache = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
            }

            return versionCodeCache;
        }
    }

    public static String getVersionName(Context context) {
        if (context == null) {
            return StringDecoder.decode(new byte[]{}, 202);
        } else {
            if (versionNameCache == null) {
                PackageInfo packageInfo = getPackageInfo(context);
                if(packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                    versionNameCache = packageInfo.versionName;
                } else {
                    // The fallback is cached too, so an empty version name is never looked up
                    // again.
                    versionNameCache = EncryptedStringDecoder.decryptString(new byte[]{}, 22);
                }
            }

            return versionNameCache;
        }
    }

    // Keeps only the trailing segments of the given name.
    private static String abbreviatePackage(String input) {
        // The name is split on the delimiter as a regular expression. Up to three segments give
        // only the last one, four give the last two, and five or more give the last three, joined
        // with a separator. For example, seven segments set afterMaxLen to 4 and keep segments 4,
        // 5 and 6. An input made only of delimiters splits to zero segments and is returned
        // unchanged.
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            String delimiter = StringDecoder.decode(new byte[]{}, 166);
            String[] segments = input.split(delimiter);
            int length = segments.length;
            String result;

            int afterMaxLen;
            if (length > 0) {
                if (length <= 3) {
                    afterMaxLen = length - 1;
                    result = segments[afterMaxLen];
                } else {
                    byte maxLen = 6;
                    if (length >= maxLen) {
                        afterMaxLen = length - 3;
                    } else {
                        afterMaxLen = 2;
                    }

                    result = "";

                    for (int i = afterMaxLen; i < length; ++i) {
                        result = result + segments[i];
                        if (i != length - 1) {
                            result = result + EncryptedStringDecoder.decryptString(new byte[]{}, 7);
                        }
                    }
                }
            } else {
                result = input;
            }

            return result;
        }
    }

    /**
     * Returns "" for an empty name or for the app's own package, so only other packages get an
     * abbreviation. A null context skips that comparison and always abbreviates.
     */
    public static String getSimplifiedName(Context context, String name) {
        if (context == null) {
            return abbreviatePackage(name);
        } else {
            if (!TextUtils.isEmpty(name)) {
                String contextPackageName = context.getPackageName();
                if (!contextPackageName.equals(name)) {
                    return abbreviatePackage(name);
                }
            }

            return "";
        }
    }

    // The app's package (or the given app key) and version, for the log
    public static String getAppInfo(Context context, String appKey) {
        // Produces the form "<name> <versionName> (<versionCode>)"; the app key replaces the
        // package name when it is non-empty.
        return getPackageNameOr(context, appKey) + " " + getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    public static String getPackageNameOr(Context context, String fallbackIfEmpty) {
        // The context is used only when the fallback is empty.
        return TextUtils.isEmpty(fallbackIfEmpty) ? context.getPackageName() : fallbackIfEmpty;
    }

    public static String sanitizePackageName(Context context, String packageName) {
        String filtered;
        // The app's own package and empty input both reduce to "" before the regular-expression
        // replacement is applied.
        if (!TextUtils.isEmpty(packageName) && !packageName.equals(context.getPackageName())) {
            filtered = packageName;
        } else {
            filtered = "";
        }

        String pattern = EncryptedStringDecoder.decryptString(new byte[]{}, 55);
        String replacement = EncryptedStringDecoder.decryptString(new byte[]{}, 194);
        return filtered.replaceAll(pattern, replacement);
    }

     static {
        NULL_TAG = null;
        UNSET = NULL_TAG;
    }

}
