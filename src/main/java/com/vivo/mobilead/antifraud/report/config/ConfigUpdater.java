/*
 * Turns the two retry numbers from a server reply into a new ServerConfig and stores it in
 * ConfigManager, replacing whatever an earlier reply left.
 */
package com.vivo.mobilead.antifraud.report.config;

import com.vivo.mobilead.antifraud.report.ConfigManager;
import com.vivo.mobilead.antifraud.report.ServerConfig;

/** Takes the retry settings from a server reply. */
public class ConfigUpdater {
    private static final ConfigUpdater instance = new ConfigUpdater();

    public static ConfigUpdater getInstance() {
        return instance;
    }

    public void updateConfig(int retryLimit, int retryInterval) {
        // A new immutable ServerConfig is published through ConfigManager's volatile field, so
        // readers on other threads see either the old settings or the new ones, never a mix.
        ConfigManager.getInstance().setServerConfig(new ServerConfig(retryLimit, retryInterval));
    }
}
