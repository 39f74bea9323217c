/*
 * Builds a parameter map describing the device, network connection and installed plugin version,
 * then asks DataLoader to fetch plugin update information for a server path. The response JSON
 * goes through the anonymous DataParser, which fills a PluginUpdate. It then reaches the anonymous
 * DataLoadListener, which decides whether to pass it to the caller's PluginInfoCallback. The
 * callback fires only when three conditions hold: the offered version is newer than the installed
 * one (or nothing is installed), PluginManager does not ignore the download URL, and the update is
 * marked available. Every other outcome, including a failed load, only writes a log line.
 */
package com.vivo.unionsdk.apkinstall;

import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.report.DeviceInfoHelper;
import com.vivo.unionsdk.q.DataLoadError;
import com.vivo.unionsdk.q.DataLoadListener;
import com.vivo.unionsdk.q.DataLoader;
import com.vivo.unionsdk.q.DataParser;
import com.vivo.unionsdk.q.LoadResult;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginManager;
import com.vivo.unionsdk.plugin.update.check.model.PluginUpdate;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class PluginInfoRequest {
    
    public interface PluginInfoCallback {
        void onPluginInfo(PluginUpdate pluginInfo);
    }
    
    /**
     * Each parameter key is produced by a string decoder when the method runs; the values come
     * from device, build, network and plugin state.
     */
    public static void requestPluginInfo(Context context, PluginInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        
        String uuid = DeviceInfoHelper.getInstance(context).getUuid();
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 67), uuid);
        
        String model = Device.getProductName();
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 62), model);
        
        String presetValue = EncryptedStringDecoder.decryptString(new byte[]{}, 97);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 241), presetValue);
        
        String androidVersion = Build.VERSION.RELEASE;
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 215), androidVersion);
        
        String androidCode = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder.decode(new byte[]{}, 77), androidCode);
        
        String netMode = NetworkUnit.getConnectionType(context);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 140), netMode);
        
        String versionCode = String.valueOf(4771);
        params.put(EncryptedStringDecoder.decryptString(new byte[]{}, 240), versionCode);
        
        // The installed plugin info is read once here and captured by the listener below, so the
        // version comparison uses the state at request time, not at response time.
        PluginInfo installedPlugin = PluginManager.getInstance(context).getPluginInfo();
        // With no installed plugin the version is sent as "0", and the listener later treats any
        // offered update as newer.
        String pluginVersion = installedPlugin != null 
            ? String.valueOf(installedPlugin.version) : "0";
        params.put(StringDecoder.decode(new byte[]{}, 117), pluginVersion);
        
        DataLoadListener loadListener = new DataLoadListener() {
            @Override
            public void onDataLoadFailed(DataLoadError error) {
                LOG.e(EncryptedStringDecoder.decryptString(new byte[]{}, 0),
                        EncryptedStringDecoder.decryptString(new byte[]{}, 41));
            }
            
            @Override
            public void onDataLoadSucceeded(LoadResult result) {
                // The cast relies on the parser below, which always returns a PluginUpdate.
                // Example: installed version 5 with an offered version 5 stops at the next check,
                // while an offered version 6 continues to the ignore check.
                PluginUpdate pluginInfo = (PluginUpdate) result;
                
                // Nothing to do when the installed plugin is already at least as new.
                if (installedPlugin != null && installedPlugin.version >= pluginInfo.version) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 147));
                    return;
                }
                
                // Even a newer version is dropped when PluginManager reports its download URL as
                // ignored.
                if (PluginManager.getInstance(context).isIgnored(pluginInfo.downloadUrl)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 64) + pluginInfo.downloadUrl);
                    return;
                }
                
                // Only updates the server flags as available reach the callback; a parsed null
                // response arrives here with the flag false.
                if (pluginInfo.available) {
                    callback.onPluginInfo(pluginInfo);
                } else {
                    LOG.d(EncryptedStringDecoder.decryptString(new byte[]{}, 182),
                            EncryptedStringDecoder.decryptString(new byte[]{}, 49));
                }
            }
        };
        
        DataParser parser = new DataParser() {
            @Override
            public LoadResult parseData(JSONObject json) {
                // A null JSON still yields a PluginUpdate, marked unavailable, so the listener
                // drops it at the availability check instead of failing on a null result.
                PluginUpdate pluginInfo = new PluginUpdate();
                
                if (json == null) {
                    pluginInfo.available = false;
                    return pluginInfo;
                }
                
                pluginInfo.available = JsonParser.getBoolean(json, StringDecoder.decode(new byte[]{}, 55));
                pluginInfo.downloadUrl = JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 213));
                pluginInfo.version = JsonParser.getInt(json, StringDecoder.decode(new byte[]{}, 226));
                pluginInfo.description = JsonParser.getString(json, EncryptedStringDecoder.decryptString(new byte[]{}, 66));
                pluginInfo.extraInfo = JsonParser.getString(json, StringDecoder.decode(new byte[]{}, 238));
                JsonParser.getLong(json, EncryptedStringDecoder.decryptString(new byte[]{}, 129));
                
                return pluginInfo;
            }
        };
        
        String path = StringDecoder.decode(new byte[]{}, 95);
        // The listener and parser are handed to DataLoader, and results come back only through the
        // listener; this method itself returns nothing.
        DataLoader.load(path, params, loadListener, parser);
    }
}
