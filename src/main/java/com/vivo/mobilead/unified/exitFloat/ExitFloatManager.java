package com.vivo.mobilead.unified.exitFloat;

/** The exit float ad: whether it may show. */
public class ExitFloatManager {
    private static final ExitFloatManager instance = new ExitFloatManager();

    private volatile boolean enabled = true;

    public static ExitFloatManager getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
