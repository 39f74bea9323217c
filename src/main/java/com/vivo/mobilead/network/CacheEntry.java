package com.vivo.mobilead.network;

/** An app the user was sent to install: ready once it is installed, and when it was asked for. */
public class CacheEntry {
    private String key;
    private long lastAccessTime;
    private boolean ready;

    public void setKey(String key) {
        this.key = key;
    }

    public long getLastAccessTime() {
        return lastAccessTime;
    }

    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
