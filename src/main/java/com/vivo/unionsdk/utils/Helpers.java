package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import com.vivo.unionsdk.clientloader.PluginClassLoader;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

// Device and package helpers of the SDK.
public class Helpers {

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // True when this code was loaded from a plugin APK by the SDK's own class loader.
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    // True when the SDK runs in the game itself rather than inside a loaded plugin.
    public static boolean isThirdApp() {
        return !isDynamicEnv();
    }

    // The package's version code, or -1 when it is not installed.
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    public static String formatPackageVersion(Context context) {
        return getAppVersionName(context, context.getPackageName()) + "_" + getAppVersionCode(context, context.getPackageName());
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getCurrentProcessNameNew(Context context) {
        return Application.getProcessName();
    }

    // SHA-256 of the certificate that signed the APK at the path, in hex; null when it is unsigned or unreadable.
    public static String getSignatureSha256(String apkPath) {
        try (JarFile jar = new JarFile(apkPath)) {
            Enumeration<JarEntry> entries = jar.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                        // reading the entry lets the jar verify it and give its certificates
                    }
                }
                Certificate[] certs = entry.getCertificates();
                if (certs == null || certs.length == 0) {
                    return null;
                }
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(certs[0].getEncoded());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02X", b));
                }
                return hex.toString();
            }
        } catch (Exception e) {
            LOG.e("Helpers", "signature", e);
        }
        return null;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("Helpers", "browser", e);
        }
    }

    public static boolean stringToBoolean(String value, boolean defValue) {
        if (value == null || value.isEmpty()) {
            return defValue;
        }
        return Boolean.parseBoolean(value);
    }

    public static int stringToInt(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defValue;
        }
    }
}
