package com.vivo.unionsdk.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

// Keeps the installed plugin APK's record (PluginInfo as JSON) across starts.
public class PluginManager {
    private static PluginManager instance;
    private final SharedPreferences prefs;

    private PluginManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_plugin", Context.MODE_PRIVATE);
    }

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager(context);
        }
        return instance;
    }

    // The installed plugin, or null when there is none.
    public PluginInfo getPluginInfo() {
        String json = prefs.getString("plugin", null);
        return json == null ? null : PluginInfo.fromJson(json);
    }

    public void updatePlugin(PluginInfo pluginInfo) {
        prefs.edit().putString("plugin", PluginInfo.toJson(pluginInfo)).apply();
    }

    // An update that gives no download address is skipped.
    public boolean isIgnored(String url) {
        return TextUtils.isEmpty(url);
    }
}
