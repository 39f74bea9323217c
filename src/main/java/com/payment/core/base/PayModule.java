package com.payment.core.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** The pay module: the pay channel's start, following the app's lifecycle. */
public abstract class PayModule {
    public void attach(Application application, Context base) {
    }

    public void initModule() {
    }

    public void onCreate(Application application) {
    }

    public void init(Context context) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onCreated(Activity activity) {
    }

    public void onResumed(Activity activity) {
    }

    public void onPaused(Activity activity) {
    }
}
