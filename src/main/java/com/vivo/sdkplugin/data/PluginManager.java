/*
 * Process-wide registry of PluginInfo records, created on the first getInstance call. init must
 * run before register, which reads the stored application Context and throws NullPointerException
 * without it. register keeps records only when the given package name equals this process's own
 * package; it stores them by channel and maps the package name to the primary record's channel.
 * findPlugin follows that package-to-channel mapping, while getPlugin looks a record up by channel
 * directly.
 */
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

    /**
     * Creates the single instance on the first call, and every later call returns that same
     * object.
     */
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

    public PluginInfo getPlugin(String channel) {
        return this.plugins.get(channel);
    }

    public void setHostPackage(String packageName) {
        this.hostPackage = packageName;
    }

    public String getHostPackage() {
        return this.hostPackage;
    }

    public void init(Context context) {
        if (this.context == null) {
            // Only the first call stores a context, and it stores the application context rather
            // than the argument, so an Activity passed here is not kept.
            this.context = context.getApplicationContext();
        }
    }

    public void register(String packageName, PluginInfo pluginInfo, PluginInfo secondaryInfo) {
        String message = EncryptedStringDecoder.decryptString(new byte[]{}, 132) + packageName + EncryptedStringDecoder.decryptString(new byte[]{}, 202) + this.context.getPackageName();
        LOG.i(EncryptedStringDecoder.decryptString(new byte[]{}, 98), message);
        if (this.context.getPackageName().equals(packageName)) {
            // Both records go into plugins under one lock on that map, so a secondaryInfo with the
            // same channel as pluginInfo replaces it.
            synchronized (this.plugins) {
                this.plugins.put(pluginInfo.getChannel(), pluginInfo);
                if (secondaryInfo != null) {
                    this.plugins.put(secondaryInfo.getChannel(), secondaryInfo);
                }
            }
            // Only the primary record's channel is mapped, so findPlugin returns secondaryInfo
            // only when both records share a channel.
            this.packageNames.put(packageName, pluginInfo.getChannel());
        }
    }

    public void unbindPackage(String packageName, int i) {
        // Removes only the package-to-channel mapping; the PluginInfo stays in plugins and can
        // still be reached through getPlugin.
        this.packageNames.remove(packageName);
    }

    public PluginInfo findPlugin(String packageName) {
        PluginInfo pluginInfo = null;
        // Returns null for an empty name, for an empty package map, and for a package whose mapped
        // channel is empty or has no record.
        if (TextUtils.isEmpty(packageName) || this.packageNames.size() <= 0) {
            return null;
        }
        String key = this.packageNames.get(packageName);
        if (!TextUtils.isEmpty(key)) {
            pluginInfo = this.plugins.get(key);
        }
        return pluginInfo;
    }
}
