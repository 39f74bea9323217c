/*
 * Connects the plugin info request to installation: checkUpdate issues the request and, when the
 * callback delivers an update, logs its download URL. It hands the update on for installation only
 * while Wi-Fi is connected. dispatchUpdate and installUpdate lead directly to
 * ApkInstaller.downloadAndInstall, so a caller using dispatchUpdate skips the Wi-Fi check.
 */
package com.vivo.unionsdk.update.check;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;

import com.vivo.unionsdk.apkinstall.ApkInstaller;
import com.vivo.unionsdk.apkinstall.PluginInfoRequest;
import com.vivo.unionsdk.plugin.update.check.model.PluginUpdate;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class PluginUpdater {
    
    public static void dispatchUpdate(Context context, PluginUpdate pluginInfo) {
        installUpdate(context, pluginInfo);
    }
    
    private static void installUpdate(Context context, PluginUpdate pluginInfo) {
        ApkInstaller.downloadAndInstall(context, pluginInfo);
    }
    
    // Requests update information and only installs it while on Wi-Fi.
    public static void checkUpdate(Context context) {
        PluginInfoRequest.requestPluginInfo(context, new PluginInfoRequest.PluginInfoCallback() {
            @Override
            public void onPluginInfo(PluginUpdate pluginInfo) {
                // A null info is logged and ignored, so nothing after this point receives a null
                // update.
                if (pluginInfo == null) {
                    LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 76),
                            EncryptedStringDecoder.decryptString(new byte[]{}, 226));
                    return;
                }
                
                String msg = StringDecoder.decode(new byte[]{}, 73) + pluginInfo.downloadUrl;
                LOG.d(StringDecoder.decode(new byte[]{}, 9), msg);
                
                // Off Wi-Fi the update is dropped after the URL log, and nothing here retries; a
                // later checkUpdate call has to request it again.
                if (NetworkUnit.isWifiConnected(context)) {
                    LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 21),
                            EncryptedStringDecoder.decryptString(new byte[]{}, 191));
                    dispatchUpdate(context, pluginInfo);
                }
            }
        });
    }
}
