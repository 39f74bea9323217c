package com.vivo.mobilead.manager;

/** Whether the app is in the foreground, for ad playback and the install that follows a download. */
public class AdPlaybackManager {
    private static final AdPlaybackManager instance = new AdPlaybackManager();

    private volatile boolean active;
    private volatile long pausedAt;

    public static AdPlaybackManager getInstance() {
        return instance;
    }

    public void onAppPaused() {
        pausedAt = System.currentTimeMillis();
    }

    public void onAppResumed() {
        pausedAt = 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** A finished download opens the installer by itself only while the user is in the app. */
    public boolean isAutoInstallEnabled() {
        return active && pausedAt == 0;
    }
}
