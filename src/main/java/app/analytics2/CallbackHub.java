package app.analytics2;

import app.core.Singleton;
import app.database.EventQueue;
import app.executor.ConfigStore;

import org.json.JSONObject;

/** The events tracked before the tracker was ready (ConfigStore holds them): stored once it is, or dropped. */
public class CallbackHub extends Singleton {

    public static CallbackHub getInstance() {
        return getInstance(CallbackHub.class);
    }

    // Into the main store, as tracked (their common params were added before they were held).
    public void flush() {
        ConfigStore store = ConfigStore.getInstance();
        synchronized (store) {
            for (JSONObject event : store.heldEvents) {
                EventQueue.getInstance().insertMainRecord(event.optString("name"), event.optJSONObject("params").toString());
            }
            store.clearHeldEvents();
        }
    }

    public void clear() {
        ConfigStore.getInstance().clearHeldEvents();
    }
}
