/*
 * Fetches a plugin package, stores it in app-private storage, checks it and registers it with the
 * plugin loader, reporting each outcome to the stability reporter. downloadAndInstall starts an
 * asynchronous load, and its listener copies the stream to a file before calling installApk, which
 * delegates to verifyAndInstall. Verification reads a version number from the archive's manifest
 * metadata and compares the file digest with the digest expected by the update. Only then does it
 * build a PluginInfo for PluginLoader. On a nonzero result the listener clears the plugin and
 * reports the failure code.
 */
package com.vivo.unionsdk.apkinstall;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.StreamLoadListener;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.plugin.update.check.model.PluginUpdate;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class ApkInstaller {
    /**
     * Public entry point that returns the same status code verifyAndInstall produces, so callers
     * can branch on 0 versus the failure codes.
     */
    public static int installApk(Context context, String apkPath, PluginUpdate update) {
        return verifyAndInstall(context, apkPath, update);
    }

    // Returns 0 on success, -1 for missing arguments, 2..5 when a check or the plugin registration fails.
    private static int verifyAndInstall(Context context, String apkPath, PluginUpdate update) {
        if (context == null || update == null) {
            LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 26));
            return -1;
        }
        // Stays 0 when the metadata entry is absent or the lookup throws, and 0 is then treated as
        // a failed check (code 2).
        int version = 0;
        try {
            // Flag 128 is PackageManager.GET_META_DATA, without which applicationInfo.metaData
            // would not be filled in.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 128);
            if (null == packageInfo) {
                LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 134));
                return 3;
            }
            Object versionValue = packageInfo.applicationInfo.metaData.get(StringDecoder.decode(new byte[]{}, 236));
            if (versionValue != null) {
                version = Helpers.stringToInt(versionValue.toString(), 0);
            }
        } catch (Exception e) {
            // Any exception, such as a null metaData bundle, is only logged, so the method falls
            // through to the version check and returns 2.
            LOG.e(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 132), e);
        }
        if (version == 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 101));
            return 2;
        }
        File apkFile = new File(apkPath);
        String currentMd5 = FileUtils.digest(apkFile, StringDecoder.decode(new byte[]{}, 173));

        // An empty expected digest or a digest that could not be computed is rejected just like a
        // mismatch. The comparison ignores case, so upper- and lower-case hex strings still match.
        if (TextUtils.isEmpty(update.md5) || TextUtils.isEmpty(currentMd5) || !update.md5.equalsIgnoreCase(currentMd5)) {
            LOG.e(StringDecoder.decode(new byte[]{}, 51), EncryptedStringDecoder.decryptString(new byte[]{}, 64));
            return 4;
        }
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.priority = -1;
        // The name is a second digest of the same file, computed with a different algorithm
        // argument than the one checked above.
        pluginInfo.pluginName = FileUtils.digest(apkFile, StringDecoder.decode(new byte[]{}, 74));
        pluginInfo.pluginId = update.pluginId;
        pluginInfo.version = update.version;
        // status receives the version read from the archive, while version keeps the number
        // supplied by the update.
        pluginInfo.status = version;
        pluginInfo.path = apkPath;
        boolean verifyPlugin = PluginLoader.loadPlugin(context, pluginInfo);
        String message = EncryptedStringDecoder.decryptString(new byte[]{}, 79) + verifyPlugin;
        LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 159), message);
        if (verifyPlugin) {
            return 0;
        }
        return 5;
    }

    public static void downloadAndInstall(Context context, PluginUpdate pluginUpdate) {
        if (pluginUpdate == null) {
            LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 137), EncryptedStringDecoder.decryptString(new byte[]{}, 126));
            return;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 103) + pluginUpdate.pluginId);
        // The listener runs later and captures context and pluginUpdate, so both must remain valid
        // until the load finishes.
        DataLoader.load(pluginUpdate.downloadUrl, 1, null, new StreamLoadListener() {
            @Override
            public void onDataLoaded(InputStream inputStream) {
                PluginInfo pluginInfo = new PluginInfo();
                int version = pluginUpdate.version;
                pluginInfo.version = version;
                pluginInfo.pluginId = pluginUpdate.pluginId;
                pluginInfo.priority = -1;
                // This text form of the update's version is attached to every result report below.
                String valueOf = String.valueOf(version);
                StabilityReporter.recordVersion(context, String.valueOf(pluginInfo.version));
                String apkPath = context.getFilesDir().getAbsolutePath() + EncryptedStringDecoder.decryptString(new byte[]{}, 28) + pluginUpdate.pluginId;
                if (FileUtils.copyToFile(inputStream, new File(apkPath), false)) {
                    int installApk = ApkInstaller.installApk(context, apkPath, pluginUpdate);
                    // For example, a digest mismatch returns 4, so the plugin is cleared and
                    // reportResult is called with status 1 and code 4.
                    if (installApk != 0) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 36));
                        try {
                            PluginLoader.clearPlugin(context, pluginInfo);
                        } catch (Exception e) {
                            LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 83), StringDecoder.decode(new byte[]{}, 226));
                        }
                        StabilityReporter.reportResult(context, 1, installApk, valueOf);
                        return;
                    }
                    LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 94), EncryptedStringDecoder.decryptString(new byte[]{}, 49));
                    StabilityReporter.reportResult(context, 0, installApk, valueOf);
                    return;
                }
                // Code 1 is never returned by verifyAndInstall, so it marks a failure to write the
                // downloaded file.
                StabilityReporter.reportResult(context, 1, 1, valueOf);
                LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 232));
            }

            @Override
            public void onDataLoadFailed(DataLoadError dataLoadError) {
                // A failed download is only logged and, unlike the other paths, sends no stability
                // report.
                LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 49));
            }
        }, null);
    }
}
