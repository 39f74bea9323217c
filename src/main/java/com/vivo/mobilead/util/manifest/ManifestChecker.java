/*
 * Static checks that the host app's manifest declares what the ad code needs, failing fast with
 * IllegalStateException. checkActivity resolves an explicit intent for a class in the app's own
 * package. checkPermissions walks RequiredPermissions.permissions and throws on the first entry
 * that hasPermission does not find among the app's requested permissions, and on Android M and
 * above it also logs a warning for each declared permission that is currently denied.
 */
package com.vivo.mobilead.util.manifest;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

public class ManifestChecker {
    private static String tag = "CheckManifestUtils";

    /**
     * Returns true or throws and never returns false; the Context is used only for its package
     * manager and package name.
     */
    public static boolean checkActivity(Context activity, String className) {
        Intent localIntent = new Intent();
        PackageManager localPackageManager = activity.getPackageManager();
        localIntent.setClassName(activity.getPackageName(), className);
        // An explicit intent for a class in this package resolves only if that activity is
        // declared, so null means it is missing from the manifest.
        ResolveInfo localResolveInfo = localPackageManager.resolveActivity(localIntent, 0);
        if (localResolveInfo == null) {
            Log.i(tag, className + StringDecoder.decode(new byte[]{}, 224));
            throw new IllegalStateException(EncryptedStringDecoder.decryptString(new byte[]{}, 116) + className + EncryptedStringDecoder.decryptString(new byte[]{}, 19));
        }
        return true;
    }

    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        String[] permissions = RequiredPermissions.permissions;
        for (String permission : permissions) {
            if (!hasPermission(permission, context)) {
                LogUtil.logWarning(tag, StringDecoder.decode(new byte[]{}, 23));
                throw new IllegalStateException(EncryptedStringDecoder.decryptString(new byte[]{}, 77) + permission + EncryptedStringDecoder.decryptString(new byte[]{}, 239));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // -1 is PackageManager.PERMISSION_DENIED; this only logs, because on M and above a
                // declared permission can still be ungranted at runtime.
                if (-1 == pm.checkPermission(permission, packageName)) {
                    LogUtil.logWarning(tag, StringDecoder.decode(new byte[]{}, 32) + permission);
                }
            }
        }
    }

    /**
     * Checks declaration only, not grant, by scanning requestedPermissions for an exact match; a
     * lookup failure or an app that requests no permissions yields false, which makes
     * checkPermissions throw.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] strArr = pi.requestedPermissions;
            if (strArr != null) {
                for (String temp : strArr) {
                    if (temp.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
