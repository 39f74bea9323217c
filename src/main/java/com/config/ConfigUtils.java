package com.config;

import app.ads.config.AppConfig;

/** A value of the app's local XML config (AppConfig) by key, or "". */
public final class ConfigUtils {

    public static String getProperty(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }
}
