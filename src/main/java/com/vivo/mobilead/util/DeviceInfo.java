/*
 * Gathers app and device details once, in a lazily created process-wide singleton, and exposes
 * them through getters. The constructor fills most fields in one pass from DeviceScreenInfo,
 * AdJumpHelper, the Context and its locale. getNetworkName, getNetworkType, getModel and
 * getSimState query their sources anew on each call instead of returning cached values.
 */
package com.vivo.mobilead.util;

import app.crypto.strings.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {
    private static DeviceInfo instance;
    private Context context;
    private String deviceId;
    private long freeSpace;
    private String locale;
    private String packageName;
    private String resolution;
    private int screenHeight;
    private int screenWidth;
    private long startTime;
    private int versionCode;
    private String versionName;

    /**
     * Synchronized so only one instance is ever built; the Context from the first call is kept and
     * later arguments are ignored.
     */
    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * All steps share one try, so if one throws, every field after it keeps its default of 0 or
     * null and the failure is only logged.
     */
    private DeviceInfo(Context context) {
        this.context = context;
        try {
            this.packageName = this.context.getPackageName();
            this.versionCode = DeviceScreenInfo.AppPackageInfo.getVersionCode();
            this.versionName = DeviceScreenInfo.AppPackageInfo.getVersionName();
            // Width and height come from AdJumpHelper.getVersionCode with two different keys, not
            // from the dp values that build resolution below.
            this.screenWidth = AdJumpHelper.getVersionCode(this.context, StringDecoder.decode(new byte[0], 103));
            this.screenHeight = AdJumpHelper.getVersionCode(this.context, StringDecoder.decode(new byte[0], 50));
            String width = String.valueOf(DeviceScreenInfo.getScreenWidthDp());
            String height = String.valueOf(DeviceScreenInfo.getScreenHeightDp());
            // Joins the dp width and height with a separator into one string.
            this.resolution = width + StringDecoder.decode(new byte[0], 134) + height;
            // Records when the singleton was built, not the time of any later request.
            this.startTime = System.currentTimeMillis();
            Locale systemLocale = this.context.getResources().getConfiguration().locale;
            String language = systemLocale.getLanguage();
            String country = systemLocale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                // The country is appended only when present, so a locale without one yields just
                // the language code.
                language = language + StringDecoder.decode(new byte[0], 2) + country;
            }
            this.locale = language;
            // The result of this call and of getBatteryLevel below is discarded; the matching
            // getters call them again each time.
            DeviceScreenInfo.getSystemSettingInt(context);
            this.deviceId = DeviceScreenInfo.getVivoSystemInfo();
            DeviceScreenInfo.getBatteryLevel(context);
            // Captured once, so getFreeSpace keeps returning this value rather than a fresh
            // reading.
            this.freeSpace = DeviceScreenInfo.getElapsedRealtime();
        } catch (Exception e) {
            LogUtil.logVerboseWithThrowable(StringDecoder.decode(new byte[0], 8), StringDecoder.decode(new byte[0], 99), e);
        }
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public String getNetworkName() {
        return DeviceScreenInfo.getBatteryLevel(this.context);
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getFreeSpace() {
        return this.freeSpace;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public String getLocale() {
        return this.locale;
    }

    public int getNetworkType() {
        return DeviceScreenInfo.getSystemSettingInt(this.context);
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** The SIM card's state (TelephonyManager's SIM_STATE_*). */
    public int getSimState() {
        TelephonyManager manager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to SIM_STATE_UNKNOWN when the telephony service is not available.
        return manager == null ? TelephonyManager.SIM_STATE_UNKNOWN : manager.getSimState();
    }
}
