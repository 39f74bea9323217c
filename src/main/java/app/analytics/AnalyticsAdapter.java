/*
 * Abstract contract for an analytics backend: setup, payment reporting, custom events and activity
 * lifecycle hooks that each concrete adapter must implement.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AnalyticsAdapter {

    public abstract boolean init(Context context);

    public abstract void onCreate(Activity activity);

    /**
     * One pay overload reports a plain amount and value; the other reports an itemised purchase
     * with item, count and unit price.
     */
    public abstract void pay(double amount, double value, int type);

    public abstract void pay(double amount, String item, int number, double price, int type);

    public abstract void event(Context context, String eventId);

    /**
     * Has an empty default body, so a subclass that does not override it drops these events; every
     * other method here is abstract.
     */
    public void trackEvent(Context context, String eventId, HashMap<String, String> params) {

    }

    public abstract void event(Context context, String eventId, String value);

    public abstract void event(Context context, String eventId, HashMap<String, String> params);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
