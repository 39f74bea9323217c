package app.assets.usage;

import app.assets.usage.tracker.UsageTracker;

/** The month's pay usage that every pay agent's quota record shares. */
public final class UsageRegistry {
    public static UsageTracker tracker = new UsageTracker();
}
