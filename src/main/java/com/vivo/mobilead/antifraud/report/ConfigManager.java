package com.vivo.mobilead.antifraud.report;

/** Holds the server's settings: none until a reply has brought them. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private volatile ServerConfig serverConfig;

    public static ConfigManager getInstance() {
        return instance;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void setServerConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }
}
