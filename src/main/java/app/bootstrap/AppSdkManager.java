package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import app.log.logger.Logger;

/** The shell's shared state: the Application, its context and the activity on top. */
public final class AppSdkManager {
    private static final AppSdkManager sharedInstance = new AppSdkManager();

    private Application application;
    private Context context;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean notified;

    public static AppSdkManager getSharedInstance() {
        return sharedInstance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        context = base;
    }

    public void applicationOnCreate(Application app) {
        application = app;
        context = app.getApplicationContext();
    }

    public void init() {
    }

    public void setLogEnabled(boolean enabled) {
        Logger.getInstance().setDebug(enabled);
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
    }

    public boolean isNotified() {
        return notified;
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public void activityOnCreate(Activity activity) {
        setTopActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setTopActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }
}
