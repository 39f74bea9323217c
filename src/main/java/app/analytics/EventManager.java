/*
 * Singleton that holds a map of UsageTimer instances and fans pause, resume, stop and start
 * signals out to each of them. Callback registration and event dispatch are delegated to
 * CallbackHub. A single counter is persisted through MmkvStore.
 */
package app.analytics;

import app.ads.config.AppConfig;
import app.assets.loader.Logger;
import app.assets.loader.MmkvStore;
import app.sdk.analytics.callback.listener.AppCallback;
import app.cache.callback.StringErrorListener;
import app.sdk.analytics.callback.CallbackHub;
import app.core.Singleton;
import app.crypto.strings.EncryptedStringDecoder;
import app.crypto.strings.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class EventManager extends Singleton {
    /**
     * Keyed by an integer id and public, because nothing in this class adds entries; other code
     * must register the timers here.
     */
    public final HashMap<Integer, UsageTimer> trackers;

    private final HashMap<Integer, Integer> shownRecords;
    private final HashMap<Integer, Integer> playRecord;

    public EventManager() {
        this.trackers = new HashMap<>();
        this.shownRecords = new HashMap<>();
        this.playRecord = new HashMap<>();
    }

    public static EventManager getInstance2() {
        return getInstance(EventManager.class);
    }

    /**
     * Each timer's onPause adds the whole seconds elapsed since its start time to its totals and
     * restarts its clock.
     */
    public void pauseAll() {
        if (this.trackers.size() > 0) {
            Iterator<UsageTimer> it = this.trackers.values().iterator();
            while (it.hasNext()) {
                it.next().onPause();
            }
        }
    }

    /**
     * Registers the listener with CallbackHub; this class keeps no reference to it.
     */
    public void addAdapter(StringErrorListener listener) {
        CallbackHub.getInstance().register(listener);
    }

    /**
     * markStart overwrites each start time, so calling this without a prior pauseAll discards the
     * time elapsed since the previous start.
     */
    public void resumeAll() {
        if (this.trackers.size() > 0) {
            Iterator<UsageTimer> it = this.trackers.values().iterator();
            while (it.hasNext()) {
                it.next().markStart();
            }
        }
    }

    public void setCounter(int count) {
        // Stores the value under one fixed decoded key and overwrites any previous count.
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 73), count);
    }

    /**
     * UsageTimer.onStop has an empty body, so this loop leaves the timers' values unchanged.
     */
    public void stopAll() {
        if (this.trackers.size() > 0) {
            Iterator<UsageTimer> it = this.trackers.values().iterator();
            while (it.hasNext()) {
                it.next().onStop();
            }
        }
    }

    public void event(String eventName, HashMap<String, String> m) {
        CallbackHub.getInstance().dispatchEvent(eventName, m);
    }

    public void init() {
        CallbackHub.getInstance().initialize();
    }

    public void setAppListener(String key, AppCallback callback) {
        CallbackHub.getInstance().putCallback(key, callback);
    }

    public void onActivityStart(Activity activity) {
        // only the configured main activity starts the trackers
        if (activity != null
                && TextUtils.equals(activity.getLocalClassName(), AppConfig.getInstance().getMainActivityName())
                && this.trackers.size() > 0) {
            Logger.logMessage(EncryptedStringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 207));
            Iterator<UsageTimer> it = this.trackers.values().iterator();
            while (it.hasNext()) {
                // UsageTimer.onStart has an empty body, so this pass records no start time;
                // markStart, called from resumeAll, is what sets it.
                it.next().onStart();
            }
        }
    }
}
