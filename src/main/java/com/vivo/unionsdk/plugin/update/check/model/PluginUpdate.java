package com.vivo.unionsdk.plugin.update.check.model;

import com.vivo.unionsdk.q.LoadResult;

// The server's answer to a plugin-update check, which ApkInstaller then downloads and checks.
public class PluginUpdate extends LoadResult {
    public boolean available;
    public String downloadUrl;
    public int version;
    public String description;
    public String extraInfo;
    public String md5;
    public String pluginId;
}
