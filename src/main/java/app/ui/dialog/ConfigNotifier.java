/*
 * A process-wide notifier: onResult only stores the latest state, dispatchResult only pushes a
 * state to the current listeners, and addListener replays the stored state to a new listener.
 */
package app.ui.dialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.records.TaggedValue;

/** Tells the game's listeners of the login state; keeps the latest for listeners that come later. */
public class ConfigNotifier {
    private static final ConfigNotifier instance = new ConfigNotifier();
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public TaggedValue latest;

    public interface Listener {
        void onResult(TaggedValue value);
    }

    public static ConfigNotifier getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
        if (latest != null) {
            // The replay runs right away on the thread that adds the listener, so a late listener
            // still learns the current state.
            listener.onResult(latest);
        }
    }

    public void onResult(TaggedValue value) {
        // Storing notifies no one; a caller that wants both has to call dispatchResult as well.
        latest = value;
    }

    public void dispatchResult(TaggedValue value) {
        for (Listener listener : listeners) {
            listener.onResult(value);
        }
    }
}
