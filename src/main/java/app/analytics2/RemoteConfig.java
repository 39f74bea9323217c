/*
 * Holds the tracker's three event rule sets, looked up by name through isQueued, findListIndex and
 * isExcluded. refreshConfig reads the config URL from the key-value store and posts an empty body
 * to it on the task executor. A 200 reply is parsed, and apply replaces every set, saving
 * sample_rate when present. Lookups and apply synchronize on this object, so a lookup never sees a
 * set while apply is replacing it.
 */
package app.analytics2;

import app.assets.loader.MmkvStore;
import app.assets.loader.StringTable;
import app.core.Singleton;
import app.database.EventQueue;
import app.executor.ConfigStore;
import app.core.lib.base.task.TaskExecutor;
import app.http.HttpClient;
import app.http.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The tracker's event rules, from the config that the analytics server serves at the third endpoint
 * it handed out: {"sample_rate": n, "queued": [..], "lists": [[..], ..], "excluded": [..]}.
 */
public class RemoteConfig extends Singleton {
    // events still reported while reporting is paused
    public final Set<String> queuedEvents = new HashSet<>();
    // events kept in the queue store and sent in batches of their own
    public final List<Set<String>> eventLists = new ArrayList<>();
    // events sent at once, each on its own
    public final Set<String> excludedEvents = new HashSet<>();

    public static RemoteConfig getInstance() {
        return getInstance(RemoteConfig.class);
    }

    public synchronized boolean isQueued(String event) {
        return queuedEvents.contains(event);
    }

    /**
     * Returns the index of the first list holding the event, or -1 if none does. An event in lists
     * 0 and 2 gets 0, because the scan stops at the first hit.
     */
    public synchronized int findListIndex(String event) {
        for (int i = 0; i < eventLists.size(); i++) {
            if (eventLists.get(i).contains(event)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * listIndex is not read. The params are copied, so later changes by the caller don't reach the
     * cached event.
     */
    public void trackEvent(int listIndex, String event, Map<String, Object> params) {
        EventTracker.getInstance().cacheEvent(event, new HashMap<>(params));
    }

    public synchronized boolean isExcluded(String event) {
        return excludedEvents.contains(event);
    }

    // The device's description goes up as an event of its own.
    public void uploadDeviceInfo() {
        EventQueue.getInstance().postEvent("device_info", new HashMap<String, Object>());
    }

    public void refreshConfig() {
        // The URL is read on the calling thread; only the request and the parsing run on the
        // executor.
        final String url = MmkvStore.getString(StringTable.seventhValue, "");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result = new HttpClient().postString(url, "");
                if (result.getCode() == 200) {
                    try {
                        // A non-200 status, or a body that doesn't parse as a JSON object, leaves
                        // the current rules unchanged.
                        apply(new JSONObject(result.getBody()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A missing key empties its set, so a config without "excluded" clears excludedEvents. A
     * missing sample_rate keeps the stored value.
     */
    private synchronized void apply(JSONObject config) throws JSONException {
        if (config.has("sample_rate")) {
            ConfigStore.getInstance().saveInt(ConfigStore.SAMPLE_RATE, config.getInt("sample_rate"));
        }
        fill(queuedEvents, config.optJSONArray("queued"));
        fill(excludedEvents, config.optJSONArray("excluded"));
        eventLists.clear();
        JSONArray lists = config.optJSONArray("lists");
        // Lists are rebuilt in JSON order, so findListIndex returns an event's position in the
        // config's lists array.
        for (int i = 0; lists != null && i < lists.length(); i++) {
            Set<String> list = new HashSet<>();
            fill(list, lists.getJSONArray(i));
            eventLists.add(list);
        }
    }

    /**
     * Clears the set before filling it. A null array leaves the set empty, and duplicate names
     * collapse into one entry.
     */
    private static void fill(Set<String> set, JSONArray names) throws JSONException {
        set.clear();
        for (int i = 0; names != null && i < names.length(); i++) {
            set.add(names.getString(i));
        }
    }
}
