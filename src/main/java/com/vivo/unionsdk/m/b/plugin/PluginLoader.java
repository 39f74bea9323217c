/*
 * Prepares a downloaded plugin APK and builds the class loader that runs it. loadPlugin first
 * passes the plugin through verifyPlugin. Once per plugin, it then extracts native libraries into
 * a directory under the app's files dir keyed by the plugin id's hash, and records the enabled
 * flag through PluginManager. createClassLoader copies selected manifest meta-data into
 * SdkManager's config and creates a PluginClassLoader over the APK, with dex and library
 * directories also keyed by that hash. clearPlugin deletes the hash-keyed directory and the APK
 * file.
 */
package com.vivo.unionsdk.m.b.plugin;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.clientloader.PluginClassLoader;
import com.vivo.unionsdk.clientloader.SdkManager;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {
    public static boolean loadPlugin(Context context, PluginInfo pluginInfo) {
        if (!verifyPlugin(pluginInfo)) {
            return false;
        }
        try {
            // An enabled plugin skips extraction; enabled is set only after extraction returns, so
            // a failed extraction is retried on the next call.
            if (pluginInfo.enabled) {
                return true;
            }
            NativeLibExtractor.extractNativeLibs(context, pluginInfo.path, context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 171) + pluginInfo.pluginId.hashCode() + EncryptedStringDecoder.decode(new byte[]{}, 125));
            pluginInfo.enabled = true;
            // Persists the flag so later sessions skip extraction too.
            PluginManager.getInstance(context).updatePlugin(pluginInfo);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, PluginInfo pluginInfo) {
        // 128 is PackageManager.GET_META_DATA, so metaData is filled from the plugin's manifest.
        Bundle metaData = context.getPackageManager().getPackageArchiveInfo(pluginInfo.path, 128).applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only non-empty keys with the decoded prefix are copied, and their values are
                // read as strings.
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decode(new byte[]{}, 108))) {
                    SdkManager.getInstance().putConfig(key, metaData.getString(key));
                }
            }
        }
        // Records the plugin APK path in the SDK config alongside the copied meta-data.
        SdkManager.getInstance().putConfig(EncryptedStringDecoder.decode(new byte[]{}, 219), pluginInfo.path);
        String absolutePath = context.getFilesDir().getAbsolutePath();
        String pluginDir = absolutePath + EncryptedStringDecoder.decode(new byte[]{}, 109) + pluginInfo.pluginId.hashCode();
        String nativeLibDir = pluginDir + StringDecoder.decode(new byte[]{}, 239);
        String dexOutputDir = pluginDir + StringDecoder.decode(new byte[]{}, 26);
        // Only the dex output directory is created here; the native library directory holds
        // whatever extraction wrote.
        new File(dexOutputDir).mkdirs();
        // The parent is the loader that defined Context, and this class's own loader is registered
        // as the fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(pluginInfo.path, dexOutputDir, nativeLibDir, Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void clearPlugin(Context context, PluginInfo pluginInfo) {
        // Removes the hash-keyed directory first, then the APK itself.
        FileUtils.delete(new File(context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 84) + pluginInfo.pluginId.hashCode()));
        FileUtils.delete(new File(pluginInfo.path));
    }

    // Accepts the plugin only if its file digest and signing certificate match the expected values.
    private static boolean verifyPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        File file = new File(pluginInfo.path);
        // Only status 1 with a version above 4771 is checked at all; any other plugin is rejected.
        if (1 == pluginInfo.status && 4771 < pluginInfo.version) {
            String digest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 193));
            // TextUtils.equals treats two nulls as equal, so a null digest passes only when
            // pluginName is also null.
            if (!TextUtils.equals(digest, pluginInfo.pluginName)) {
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 207), EncryptedStringDecoder.decode(new byte[]{}, 64) + pluginInfo.pluginName + EncryptedStringDecoder.decode(new byte[]{}, 50) + digest);
                return false;
            }
            String signatureSha256 = Helpers.getSignatureSha256(pluginInfo.path);
            // The signing certificate's SHA-256 must equal one fixed value; calling equals on the
            // constant avoids a null receiver.
            if (!StringDecoder.decode(new byte[]{}, 42).equals(signatureSha256)) {
                LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 105), EncryptedStringDecoder.decode(new byte[]{}, 15) + signatureSha256);
                return false;
            }
            return true;
        }
        LOG.e(EncryptedStringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 29));
        return false;
    }
}
