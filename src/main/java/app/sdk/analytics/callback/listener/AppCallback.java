package app.sdk.analytics.callback.listener;

/** Told of each key behaviour event that the analytics see: under its key, the event's name. */
public interface AppCallback {
    void onCallBack(String key, String value);
}
