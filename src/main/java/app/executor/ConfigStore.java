package app.executor;

import app.assets.loader.MmkvStore;
import app.assets.loader.StringTable;
import app.bootstrap.AppSdkManager;
import app.core.Singleton;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * The own event tracker's store (MMKV): its sample rate and counters, the params its reports carry,
 * the events held until it is ready, the endpoints the analytics server handed out; and upload helpers.
 */
public class ConfigStore extends Singleton {
    public static final String SAMPLE_RATE = "tracker_sample_rate";
    private static final String PARAMS = "tracker_params";
    private static final String OVERRIDES = "tracker_overrides";
    private static final String HELD_EVENTS = "tracker_held_events";
    private static final String CONFIG_TIME = "tracker_config_time";
    // rows read from a store per upload
    private static final int BATCH_SIZE = 100;

    // params that the tracker's own reports carry
    public HashMap<String, Object> paramCache = new HashMap<>();
    // params that every event carries, set by the server's config
    public HashMap<String, Object> overrideMap = new HashMap<>();
    // events tracked before the tracker was ready: {name, params} each
    public final List<JSONObject> heldEvents = new ArrayList<>();

    public static ConfigStore getInstance() {
        return getInstance(ConfigStore.class);
    }

    // Percent of the events kept; 0 drops them all.
    public int getSampleRate() {
        return MmkvStore.getInt(SAMPLE_RATE, 100);
    }

    public void saveInt(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    public Object incrementCounter(String key, int step) {
        int value = MmkvStore.getInt(key, 0) + step;
        MmkvStore.putInt(key, value);
        return value;
    }

    public void markLastUpdate() {
        MmkvStore.putLong(CONFIG_TIME, System.currentTimeMillis());
    }

    // Params given as a JSON object's text.
    public void loadJsonParams(String json) {
        try {
            paramCache.putAll(toMap(new JSONObject(json)));
            save(PARAMS, paramCache);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // A group of params under its type's name.
    public void reportByType(String type, HashMap<String, String> data) {
        paramCache.put(type, new JSONObject(data));
        save(PARAMS, paramCache);
    }

    public void loadCachedParams() {
        paramCache.putAll(load(PARAMS));
    }

    public void updateOverrides(Map<String, Object> data) {
        overrideMap.putAll(data);
        save(OVERRIDES, overrideMap);
    }

    public void loadExtras() {
        overrideMap.putAll(load(OVERRIDES));
    }

    public synchronized void cacheEvent(String name, Map<String, Object> params) {
        try {
            heldEvents.add(new JSONObject().put("name", name).put("params", new JSONObject(params)));
            MmkvStore.putString(HELD_EVENTS, new JSONArray(heldEvents).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void loadEventCache() {
        heldEvents.clear();
        try {
            JSONArray events = new JSONArray(MmkvStore.getString(HELD_EVENTS, "[]"));
            for (int i = 0; i < events.length(); i++) {
                heldEvents.add(events.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public synchronized void clearHeldEvents() {
        heldEvents.clear();
        MmkvStore.remove(HELD_EVENTS);
    }

    public byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    // The upload endpoint the analytics server handed out (EventQueue.applyServerConfig keeps it).
    public String getAppKey() {
        return MmkvStore.getString(StringTable.sixthValue, "");
    }

    // The fallback upload endpoint the server handed out.
    public String getBaseUrl() {
        return MmkvStore.getString(StringTable.fifthValue, "");
    }

    public int getReadTimeout() {
        return BATCH_SIZE;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Whether the user id the server hands out was taken already.
    public boolean getBooleanFlag() {
        return !TextUtils.isEmpty(AppSdkManager.getSharedInstance().userId);
    }

    private static void save(String key, Map<String, Object> map) {
        MmkvStore.putString(key, new JSONObject(map).toString());
    }

    private static Map<String, Object> load(String key) {
        try {
            return toMap(new JSONObject(MmkvStore.getString(key, "{}")));
        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }
}
