package com.tracker;

import app.analytics2.EventTracker;
import app.bootstrap.AppSdkManager;

public final class EventReporter {

    // The analytics start: the own event tracker (its config, the events held before it, its stores
    // and uploads), then the ids it reports with.
    public static void initialize() {
        AppSdkManager manager = AppSdkManager.getSharedInstance();
        EventTracker.getInstance().onAppStart(manager.getApplication());
        EventTracker.getInstance().initialize(manager.getContext());
        app.analytics2.EventReporter.getInstance().loadState();
    }
}
