package com.payment.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.O.Oo.agent.SocialAgentManager;

import app.bootstrap.AppSdkManager;
import app.ui.dialog.PayManager2;

/**
 * The pay module: the pay channel's start, following the app's lifecycle. A channel's module starts
 * its SDK with the app; the game's start (init) starts the pay host's agent, and the activities'
 * events go on to the pay agent and to the social agents.
 */
public abstract class PayModule {
    public abstract int getPayType();

    public void attachBaseContext(Application application, Context base) {
    }

    public void initModule() {
    }

    public void onCreate(Application application) {
    }

    // The channel's SDK has started (a hook for the pay host; nothing waits on it here).
    public void onInitFinish() {
    }

    public void init(Context context) {
        PayManager2.requireInstance().init(context);
    }

    public void onNewIntent(Intent intent) {
        PayManager2.requireInstance().payAgent.onNewIntent(intent);
        SocialAgentManager.getInstance().activityOnNewIntent(AppSdkManager.getSharedInstance().getActivityOrTop(), intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayManager2.requireInstance().payAgent.onActivityResult(activity, requestCode, resultCode, data);
        SocialAgentManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    public void onCreated(Activity activity) {
        SocialAgentManager.getInstance().activityOnCreate(activity);
    }

    public void onResumed(Activity activity) {
        PayManager2.requireInstance().payAgent.onResume(activity);
        SocialAgentManager.getInstance().activityOnResume(activity);
    }

    public void onPaused(Activity activity) {
        PayManager2.requireInstance().payAgent.onPause(activity);
        SocialAgentManager.getInstance().activityOnPause(activity);
    }
}
