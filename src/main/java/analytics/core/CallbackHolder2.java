/*
 * Process-wide holder for a single ResponseCallback: getInstance lazily creates one shared object,
 * setCallback stores the callback, and notifyResponse passes a success flag to it.
 */
package analytics.core;

import app.crypto.strings.StringDecoder;

public class CallbackHolder2 {
    public static CallbackHolder2 instance;

    public interface ResponseCallback {
        void onResponse(boolean success);
    }

    public ResponseCallback callback;

    public CallbackHolder2() {
        StringDecoder
                .decode(new byte[]{}, 125);
        this.callback = null;
    }

    public static CallbackHolder2 getInstance() {
        if (instance == null) {
            instance = new CallbackHolder2();
        }
        return instance;
    }

    /**
     * Replaces any earlier callback; only one is held.
     */
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /**
     * setCallback must have stored a non-null callback first; the call has no null check and would
     * throw NullPointerException.
     */
    public void notifyResponse(boolean success) {
        callback.onResponse(success);
    }
}
