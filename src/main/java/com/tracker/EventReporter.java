package com.tracker;

public final class EventReporter {
    public static boolean initialized;

    // The analytics start.
    public static void initialize() {
        initialized = true;
    }
}
