package com.vivo.sdkplugin.data;

import app.crypto.strings.EncryptedStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class PluginManager {
    private static PluginManager instance;
    private Context context;
    private String hostPackage;
    private HashMap<String, String> packageNames;
    private HashMap<String, PluginInfo> plugins;

    private PluginManager() {
        this.packageNames = new HashMap<>();
        this.plugins = new HashMap<>();
    }

    public static synchronized PluginManager getInstance() {
        PluginManager pluginManager;
        synchronized (PluginManager.class) {
            if (instance == null) {
                instance = new PluginManager();
            }
            pluginManager = instance;
        }
        return pluginManager;
    }

    public PluginInfo getPlugin(String str) {
        return this.plugins.get(str);
    }

    public void setHostPackage(String str) {
        this.hostPackage = str;
    }

    public String getHostPackage() {
        return this.hostPackage;
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public void register(String str, PluginInfo pluginInfo, PluginInfo secondaryInfo) {
        String message = EncryptedStringDecoder.decryptString(new byte[]{}, 132) + str + EncryptedStringDecoder.decryptString(new byte[]{}, 202) + this.context.getPackageName();
        LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 98), message);
        if (this.context.getPackageName().equals(str)) {
            synchronized (this.plugins) {
                this.plugins.put(pluginInfo.getChannel(), pluginInfo);
                if (secondaryInfo != null) {
                    this.plugins.put(secondaryInfo.getChannel(), secondaryInfo);
                }
            }
            this.packageNames.put(str, pluginInfo.getChannel());
        }
    }

    public void unbindPackage(String str, int i) {
        this.packageNames.remove(str);
    }

    public PluginInfo findPlugin(String str) {
        PluginInfo pluginInfo = null;
        if (TextUtils.isEmpty(str) || this.packageNames.size() <= 0) {
            return null;
        }
        String key = this.packageNames.get(str);
        if (!TextUtils.isEmpty(key)) {
            pluginInfo = this.plugins.get(key);
        }
        return pluginInfo;
    }
}
