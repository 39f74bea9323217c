package com.vivo.mobilead.antifraud.report;

/** The retry settings the module's server sends with its replies. */
public class ServerConfig {
    private final int retryLimit;
    private final int retryInterval;

    public ServerConfig(int retryLimit, int retryInterval) {
        this.retryLimit = retryLimit;
        this.retryInterval = retryInterval;
    }

    /** How many seconds a poll may wait for the network before it sends anyway. */
    public int getRetryLimit() {
        return retryLimit;
    }

    /** Whether the server turned its retries on (a positive interval). */
    public boolean isEnabled() {
        return retryInterval > 0;
    }
}
