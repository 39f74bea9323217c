package app.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.bootstrap.AppSdkManager;
import app.dialog.callback.StateCallback;
import app.model.records.Details;
import app.model.records.Options;
import app.model.records.Summary;

/**
 * The launch consume: the paid orders not yet consumed, as sets of orders under keys in the app's
 * preferences, and the channel's summaries of its orders. An order's state is where it is kept
 * (done while kept); those waiting on states are told. Once the consume listener is set (the pay
 * agent's start), the orders kept from earlier runs are handed to it.
 */
public class PromoPopup {
    public static PromoPopup instance;
    private final SharedPreferences prefs;
    private final Map<String, List<Summary>> summaries = new HashMap<>();
    private final List<StateCallback> callbacks = new CopyOnWriteArrayList<>();
    private LaunchConsumeListener listener;

    public interface LaunchConsumeListener {
        void onLaunchConsume(Options options, Details details);
    }

    private PromoPopup(Context context) {
        prefs = context.getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    public static synchronized PromoPopup getDefault() {
        if (instance == null) {
            instance = new PromoPopup(AppSdkManager.getSharedInstance().getApplication());
        }
        return instance;
    }

    public void setListener(LaunchConsumeListener listener) {
        this.listener = listener;
        for (String key : prefs.getAll().keySet()) {
            for (String order : stored(key)) {
                listener.onLaunchConsume(new Options(true, key), new Details(order));
            }
        }
    }

    public void addCallback(StateCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    // Orders are kept only once someone consumes them (the listener).
    public boolean isBlocked() {
        return listener == null;
    }

    private Set<String> stored(String key) {
        return new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
    }

    public void addStored(String key, String value) {
        Set<String> set = stored(key);
        set.add(value);
        prefs.edit().putStringSet(key, set).apply();
    }

    public void appendStored(String key, String value) {
        addStored(key, value);
    }

    public boolean containsStored(String key, String value) {
        return stored(key).contains(value);
    }

    public void removeFromStored(String key, String value) {
        Set<String> set = stored(key);
        set.remove(value);
        prefs.edit().putStringSet(key, set).apply();
    }

    public void removeStoredValue(String key, String value) {
        removeFromStored(key, value);
    }

    public void removeEntry(String path, String value) {
        removeFromStored(path, value);
    }

    public void addListener(String key, Summary summary) {
        List<Summary> list = summaries.get(key);
        if (list == null) {
            list = new ArrayList<>();
            summaries.put(key, list);
        }
        list.add(summary);
    }

    // The summary under the key for the order, by the game's order (title) or the channel's id (body).
    public Summary findListener(String key, String id) {
        List<Summary> list = summaries.get(key);
        if (list != null) {
            for (Summary summary : list) {
                if (id.equals(summary.getTitle()) || id.equals(summary.getBody())) {
                    return summary;
                }
            }
        }
        return null;
    }

    public void removeListener(String key, String id) {
        Summary summary = findListener(key, id);
        if (summary != null) {
            summaries.get(key).remove(summary);
        }
    }

    // Asks the order's state again: done while it is kept, under the key it is kept under.
    public void retryFetch(String body, StateCallback callback) {
        String path = null;
        for (String key : prefs.getAll().keySet()) {
            if (containsStored(key, body)) {
                path = key;
                break;
            }
        }
        Options options = new Options(path != null, path);
        Details details = new Details(body);
        callback.onState(options, details);
        for (StateCallback waiting : callbacks) {
            waiting.onState(options, details);
        }
    }
}
