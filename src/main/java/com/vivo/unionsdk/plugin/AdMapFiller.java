package com.vivo.unionsdk.plugin;

import android.content.Context;

// A feature plugin named in the init map; PluginLoader makes it and PluginRegistry starts it.
public interface AdMapFiller {
    void init(Context context);
}
