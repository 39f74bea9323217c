package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.vivo.mobilead.cache.FileCache;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.network.NetworkMonitor;
import com.vivo.mobilead.receiver.NetworkChangeReceiver;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.DeviceScreenInfo;
import com.vivo.mobilead.util.PrivacyInfoProvider;

/**
 * The ad SDK's state: the app it runs in and the settings its init was given. The SDK starts for
 * the running app with the shell's services; the public API's init gives it the media id, the
 * privacy answer and the mode.
 */
public class AdManager2 {
    private static final AdManager2 instance = new AdManager2();

    private Context context;
    private String appId = "";
    private boolean privacyAgreed;
    private int sdkMode;
    private final Config config = new Config();

    public static AdManager2 getInstance() {
        return instance;
    }

    /** Starts the SDK's core for the app: the material cache, the report store, the app's activities, the network watch. */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        if (app == this.context) {
            return;
        }
        this.context = app;
        DeviceScreenInfo.init(app);
        FileCache.getInstance().init(app);
        DatabaseManager.getInstance().initialize(app);
        // the media's privacy answers come with the public init; until then the defaults hold
        PrivacyInfoProvider.getInstance().setCustomController(null);
        if (app instanceof Application) {
            NetworkMonitor.getInstance().registerLifecycle((Application) app);
            AntiFraudManager.getInstance().init((Application) app);
        }
        app.registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isPrivacyAgreed() {
        return privacyAgreed;
    }

    public void setPrivacyAgreed(boolean privacyAgreed) {
        this.privacyAgreed = privacyAgreed;
    }

    /** 1 when the SDK runs in its restricted mode. */
    public int getSdkMode() {
        return sdkMode;
    }

    public Config getConfig() {
        return config;
    }

    /** Which outside ad SDKs the media may load ads from. */
    public static class Config {
        private boolean gdt;
        private boolean ks;
        private boolean tt;
        private boolean third;

        public boolean isGdt() {
            return gdt;
        }

        public boolean isKs() {
            return ks;
        }

        public boolean isTt() {
            return tt;
        }

        public boolean isThird() {
            return third;
        }
    }
}
