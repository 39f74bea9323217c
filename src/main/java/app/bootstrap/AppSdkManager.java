package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.vivo.mobilead.manager.AdManager2;

import app.ads.config.AppConfig;
import app.ads.config.RemoteConfig;
import app.ads.config.XmlConfig;
import app.analytics2.EventTracker;
import app.assets.loader.MmkvStore;
import app.assets.loader.PreferenceStore;
import app.log.logger.Logger;
import app.sdk.core.runtime.config.AppStorageConfig;
import sdk.banner.BannerAgent;

/** The shell's shared state: the Application, its context and the activity on top. */
public final class AppSdkManager {
    private static final AppSdkManager sharedInstance = new AppSdkManager();

    private Application application;
    private Context context;
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    private boolean notified;
    public RemoteConfig config;
    // The XML switches handed down with the remote config; until they come, AppUtils2 reads the stored copy.
    public XmlConfig secondaryConfig;
    public ConfigState configState;
    public ByteStringDecoderType configType;
    public final List<ConfigListener> configListeners = new ArrayList<>();
    public StartCallback startCallback;
    // the user id that the analytics server or the install attribution handed out
    public String userId;

    /** Told when the start has loaded the config, or at once when it already has. */
    public interface ConfigListener {
        void onStateChanged(ConfigState state, ByteStringDecoderType type);
    }

    /** Told once the shell's services have started (0), at once when they already have. */
    public interface StartCallback {
        void onResult(int result);
    }

    public static AppSdkManager getSharedInstance() {
        return sharedInstance;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        context = base;
        // the stores open before any module reads them
        MmkvStore.init(base);
        PreferenceStore.initPrefs(base);
    }

    public void applicationOnCreate(Application app) {
        application = app;
        context = app.getApplicationContext();
        AppConfig.getInstance().loadConfig(context);
        // the ad SDK's core starts with the app
        AdManager2.getInstance().init(app);
    }

    public void init() {
        AppStorageConfig.getInstance();
        loadConfig(context);
    }

    // Loads the remote ad config (from the assets, else the stored copy) and tells the listeners.
    public void loadConfig(Context context) {
        config = RemoteConfig.load(context);
        configType = config != null ? ByteStringDecoderType.SUCCESS : ByteStringDecoderType.DEFAULT;
        configState = ConfigState.READY;
        for (ConfigListener listener : new ArrayList<>(configListeners)) {
            listener.onStateChanged(configState, configType);
        }
    }

    public void addConfigListener(ConfigListener listener) {
        configListeners.add(listener);
        if (configState != null) {
            listener.onStateChanged(configState, configType);
        }
    }

    public RemoteConfig getConfig() {
        return config;
    }

    public XmlConfig getSecondaryConfig() {
        return secondaryConfig;
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public void setLogEnabled(boolean enabled) {
        Logger.getInstance().setDebug(enabled);
    }

    public void setNotified(boolean notified) {
        this.notified = notified;
        if (notified && startCallback != null) {
            startCallback.onResult(0);
        }
    }

    public void setStartCallback(StartCallback callback) {
        startCallback = callback;
        if (notified) {
            callback.onResult(0);
        }
    }

    // The player's answer to the privacy agreement (ProtocolDialogActivity) was yes.
    public boolean isPrivacyAgreed() {
        return Boolean.TRUE.equals(BannerAgent.getInstance(context).agreed);
    }

    public boolean isNotified() {
        return notified;
    }

    public Application getApplication() {
        return application;
    }

    // The activity on top when there is one (dialogs need it), else the app's context.
    public Context getContext() {
        Activity top = getTopActivity();
        return top != null ? top : context;
    }

    public void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        return topActivity.get();
    }

    public Activity getActivityOrTop() {
        return getTopActivity();
    }

    public void activityOnCreate(Activity activity) {
        setTopActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setTopActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    // A user id handed out (by the analytics server, or the install attribution of the source): the own tracker keeps it.
    public void handleUserId(String source, String userId, int flag) {
        this.userId = userId;
        EventTracker.getInstance().saveUserId(userId);
    }
}
