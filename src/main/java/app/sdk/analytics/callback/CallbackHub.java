package app.sdk.analytics.callback;

import app.cache.callback.StringErrorListener;
import app.core.Singleton;
import app.sdk.analytics.callback.listener.AppCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the analytics adapters listen to through EventManager: the analytics start and the key behaviour events. */
public class CallbackHub extends Singleton {
    private final List<StringErrorListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, AppCallback> callbacks = new ConcurrentHashMap<>();

    public static CallbackHub getInstance() {
        return getInstance(CallbackHub.class);
    }

    public void register(StringErrorListener listener) {
        listeners.add(listener);
    }

    // The analytics start is over: each listener is told so, with no error.
    public void initialize() {
        for (StringErrorListener listener : listeners) {
            listener.onError("");
        }
    }

    public void putCallback(String key, AppCallback callback) {
        callbacks.put(key, callback);
    }

    // Each callback is told the event's name, under the key it was registered with.
    public void dispatchEvent(String event, HashMap<String, String> params) {
        for (Map.Entry<String, AppCallback> entry : callbacks.entrySet()) {
            entry.getValue().onCallBack(entry.getKey(), event);
        }
    }
}
