package com.vivo.unionsdk.impl;

import android.app.Activity;

import com.vivo.unionsdk.account.CookieSyncCallback;
import com.vivo.unionsdk.account.CookieSyncer;
import com.vivo.unionsdk.utils.SafetyTask;

// Worker-thread part of an account job: it first restores the last account's cookies into the WebView,
// so that the service's pages find the session; subclasses then go on in doWork.
public class LogicWorker extends SafetyTask {
    public final Activity activity;
    public final Class<?> callbackType;

    public LogicWorker(Activity activity, Class<?> callbackType) {
        this.activity = activity;
        this.callbackType = callbackType;
    }

    @Override
    public void doTask() {
        doWork();
    }

    public void doWork() {
        CookieSyncer.getInstance(activity).syncCookies(new CookieSyncCallback() {
            @Override
            public void onComplete() {
            }
        });
    }
}
