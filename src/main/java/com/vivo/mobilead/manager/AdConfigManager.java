package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's settings from the server's answers, kept in the app's preferences. */
public class AdConfigManager {
    private static final String PREFS = "ad_sdk_config";
    private static final String KEY_LONG_CONFIG = "long_config";
    private static final String KEY_REPORT_DELAY = "report_delay";
    private static final String KEY_SHOW_DELAY = "show_delay";
    private static final String KEY_HTTP_DNS = "http_dns";
    private static final String KEY_REPORT_FLAGS = "report_flags";
    private static final String KEY_APPLIST_TIME = "applist_time";
    private static final String KEY_IMEI = "imei";
    private static final AdConfigManager instance = new AdConfigManager();

    public static AdConfigManager getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return AdManager2.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether materials are fetched through the shared material cache: the server's long config is set. */
    public boolean isEnabled() {
        return getPreferences().getLong(KEY_LONG_CONFIG, -1) > 0;
    }

    public void setLongConfig(long value) {
        getPreferences().edit().putLong(KEY_LONG_CONFIG, value).apply();
    }

    public void setReportDelay(int delay) {
        putInt(KEY_REPORT_DELAY, delay);
    }

    public void setShowDelay(int delay) {
        putInt(KEY_SHOW_DELAY, delay);
    }

    /** 1 when requests resolve their hosts through HTTP DNS. */
    public int getHttpDnsSwitch() {
        return getInt(KEY_HTTP_DNS, 0);
    }

    /** The monitor events the server wants, one bit each. */
    public int getReportFlags() {
        return getInt(KEY_REPORT_FLAGS, 0);
    }

    public long getLastTimestamp() {
        return getPreferences().getLong(KEY_APPLIST_TIME, 0);
    }

    public void setLastTimestamp(long timestamp) {
        getPreferences().edit().putLong(KEY_APPLIST_TIME, timestamp).apply();
    }

    public String getStoredImei() {
        return getPreferences().getString(KEY_IMEI, "");
    }

    public int getInt(String key, int def) {
        return getPreferences().getInt(key, def);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}
