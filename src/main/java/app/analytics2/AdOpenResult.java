/*
 * Keeps two running totals in the key-value store: events recorded, and page time in milliseconds.
 * init loads them; recordEvent increments and saves the count, then stamps both totals into the
 * event's params. recordDuration adds time and saves it. The record methods are synchronized, so
 * concurrent calls don't lose increments.
 */
package app.analytics2;

import app.assets.loader.MmkvStore;
import app.core.Singleton;

import java.util.HashMap;
import java.util.Map;

/** The tracker's running totals (events tracked, time spent on the game's pages), which each event carries. */
public class AdOpenResult extends Singleton {
    private static final String EVENT_COUNT = "tracker_event_count";
    private static final String PAGE_TIME = "tracker_page_time";
    public int eventCount;
    public long pageTime;

    public static AdOpenResult getInstance() {
        return getInstance(AdOpenResult.class);
    }

    /**
     * Must run before the first record call; otherwise the totals start from zero and overwrite
     * the stored values.
     */
    public void init() {
        eventCount = MmkvStore.getInt(EVENT_COUNT, 0);
        pageTime = MmkvStore.getLong(PAGE_TIME, 0L);
    }

    public synchronized void recordEvent(String event, Map<String, Object> params) {
        // Pre-increment: with a stored count of 4, the next event is saved and stamped as 5.
        // params must be non-null and mutable.
        MmkvStore.putInt(EVENT_COUNT, ++eventCount);
        params.put("event_count", eventCount);
        params.put("page_time", pageTime);
    }

    public synchronized void recordDuration(int millis) {
        pageTime += millis;
        MmkvStore.putLong(PAGE_TIME, pageTime);
    }

    // An ad event's params.
    public HashMap<String, Object> buildParams(int adType, String adId, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_type", adType);
        params.put("ad_id", adId);
        params.put("value", value);
        return params;
    }
}
