/*
 * Adapts the component registry's Analytics callbacks to the AnalyticsHub singleton, forwarding
 * each call one to one. On resume and pause it also tells EventTracker, so page times are kept
 * apart from the hub. attach maps to the hub's applicationAttachBaseContext and onCreate to
 * applicationOnCreate, matching Android's order for the Application.
 */
package analytics.bridge;

import app.analytics2.EventTracker;
import app.core.handler.registry.callback.api.Analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.hub.AnalyticsHub;

import java.util.HashMap;

/**
 * The report module (the Analytics service of com.components.ComponentRegistry): the app's and the
 * activities' lifecycle and the reported events go to AnalyticsHub, the pages' times to the own event tracker.
 */
public class AnalyticsImpl implements Analytics {

    @Override
    public void attach(Application application, Context base) {
        AnalyticsHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void initModule() {
        // Only obtains the hub, so that the singleton exists from module init onward; no setup is
        // passed to it here.
        AnalyticsHub.getInstance();
    }

    @Override
    public void onCreate(Application application) {
        AnalyticsHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void init(Context context) {
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void onCreated(Activity activity) {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onResumed(Activity activity) {
        AnalyticsHub.getInstance().activityOnResume(activity);
        // The hub sees the resume before the tracker does. onPaused keeps the same order, hub
        // first and then tracker.
        EventTracker.getInstance().onPageResume(activity);
    }

    @Override
    public void onPaused(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);
        EventTracker.getInstance().onPagePause(activity);
    }

    @Override
    public void reportEvent(Context context, String event, HashMap<String, String> params) {
        AnalyticsHub.getInstance().event(context, event, params);
    }
}
