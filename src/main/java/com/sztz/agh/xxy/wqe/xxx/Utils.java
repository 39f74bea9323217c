/*
 * Holds process-wide static values and small helpers for the shell. The setters overwrite static
 * fields, and most getters read those same fields through text(), so an unset field comes back as
 * "" rather than null. Several getters share one field; accountId alone feeds four of them. The
 * package and display helpers take the context from AppSdkManager's shared instance, so it must be
 * set up before they are called.
 */
package com.sztz.agh.xxy.wqe.xxx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.bootstrap.AppSdkManager;
import app.sdk.core.common.util.CommonUtils;

/** The shell's static values (the debug INI's overrides among them) and small helpers. */
public final class Utils {
    /**
     * -1 marks the level as unset; getDebugFlag returns it unchanged, so callers see -1 until
     * setLevel runs.
     */
    public static int level = -1;
    public static String region;
    public static String cacheKey;
    public static String appVersion;
    public static String sessionToken;
    public static String accountId;
    public static String secretKey;
    public static String deviceId;
    public static String appName;
    public static String tokenKey;
    public static String userName;

    public static void setLevel(int value) {
        level = value;
    }

    public static void setRegion(String value) {
        region = value;
    }

    public static void setCacheKey(String value) {
        cacheKey = value;
    }

    public static void setAppVersion(String value) {
        appVersion = value;
    }

    public static void setSessionToken(String value) {
        sessionToken = value;
    }

    public static void setAccountId(String value) {
        accountId = value;
    }

    public static void setSecretKey(String value) {
        secretKey = value;
    }

    public static void setDeviceId(String value) {
        deviceId = value;
    }

    public static void setAppName(String value) {
        appName = value;
    }

    public static void setTokenKey(String value) {
        tokenKey = value;
    }

    public static void setUserName(String value) {
        userName = value;
    }

    // config pairs an adapter sets up
    public static final HashMap<String, String> config = new HashMap<>();

    /**
     * A later call with the same key replaces the earlier value; getNotifyUrl reads these entries.
     */
    public static void setConfig(String key, String value) {
        config.put(key, value);
    }

    // The debug INI's level: 1 is debug.
    public static int getDebugFlag() {
        return level;
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    // The values the analytics reports carry: the player and build values above (unset: "").
    public static String getEventSource() {
        // getEventSource and getAppValue both read appName, so setting it changes both.
        return text(appName);
    }

    /**
     * getEventSubject and getLabel return the same field, userName.
     */
    public static String getEventSubject() {
        return text(userName);
    }

    public static String getEventContext() {
        // region also feeds getSecondaryStat, getExtraValue and getQuaternaryReportValue.
        return text(region);
    }

    public static String getEventTag() {
        return text(accountId);
    }

    public static String getEventExtra() {
        // deviceId also feeds getDeviceValue, getSecondaryReportValue and getAdvertisingInfo.
        return text(deviceId);
    }

    public static String getLabel() {
        return text(userName);
    }

    public static String getPrimaryStat() {
        return text(accountId);
    }

    public static String getSecondaryStat() {
        return text(region);
    }

    public static String getExtraStat() {
        // appVersion is the field stored by setAppVersion, not the installed package's version
        // name, which getVersionText reads.
        return text(appVersion);
    }

    public static String getCommonValue() {
        return text(accountId);
    }

    public static String getClientValue() {
        return text(appVersion);
    }

    public static String getDeviceValue() {
        return text(deviceId);
    }

    public static String getAppValue() {
        return text(appName);
    }

    public static String getExtraValue() {
        return text(region);
    }

    public static String getPrimaryReportValue() {
        return text(accountId);
    }

    public static String getSecondaryReportValue() {
        return text(deviceId);
    }

    public static String getTertiaryReportValue() {
        return text(appVersion);
    }

    public static String getQuaternaryReportValue() {
        return text(region);
    }

    // The channel and the game's version, as the pay order's number and its extras carry them.
    public static String getOrderSegment() {
        // This is not passed through text(), so the result is whatever CommonUtils.readValue
        // returns for "channel".
        return getChannelName();
    }

    public static String getOrderSuffix() {
        return text(appVersion);
    }

    public static String getExtPrimaryValue() {
        return getChannelName();
    }

    public static String getExtSecondaryValue() {
        return text(appVersion);
    }

    // The pay result's notify address set up under the key (setConfig), else the default.
    public static String getNotifyUrl(String key, String defaultValue) {
        // containsKey is checked rather than null, so a key stored with a null value returns null,
        // not the default: setConfig("k", null) then getNotifyUrl("k", "d") gives null.
        return config.containsKey(key) ? config.get(key) : defaultValue;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    // The values above, one "name=value" a line, for the debug log.
    public static String getDebugInfo() {
        // The fields are joined raw rather than through text(), so an unset one prints as "null"
        // and an unset level as -1.
        return "level=" + level + "\nregion=" + region + "\ncacheKey=" + cacheKey + "\nappVersion=" + appVersion
                + "\nsessionToken=" + sessionToken + "\naccountId=" + accountId + "\nsecretKey=" + secretKey
                + "\ndeviceId=" + deviceId + "\nappName=" + appName + "\ntokenKey=" + tokenKey + "\nuserName=" + userName;
    }

    // The app's version name, or "".
    public static String getVersionText() {
        Context context = AppSdkManager.getSharedInstance().getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no version name set yields null here, which is mapped to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The distribution channel the build was made for: the manifest's meta-data "channel".
    public static String getChannelName() {
        return CommonUtils.readValue(AppSdkManager.getSharedInstance().getContext(), "channel");
    }

    public static String getPid() {
        return String.valueOf(Process.myPid());
    }

    // The map's value for the key as text, or "".
    public static String getMapValue(HashMap map, String key) {
        Object value = map.get(key);
        // String.valueOf turns any non-null value into text; for example, an Integer 5 becomes
        // "5".
        return value == null ? "" : String.valueOf(value);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads. A pattern SimpleDateFormat rejects throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    // Bytes kept as text in a string store (Base64), and back.
    public static String bytesToString(byte[] bytes) {
        // NO_WRAP keeps the text on one line, and stringToBytes decodes with the same flag. For
        // example, the bytes {1, 2, 3} become "AQID".
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] stringToBytes(String text) {
        // Text that is not valid Base64 makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(text, Base64.NO_WRAP);
    }

    // The debug panel's overrides (DeviceInfoActivity), kept for this run like the INI's.
    public static String firstValue, secondValue, state, mode, thirdValue, option, switchValue, flag,
            firstPreset, secondPreset;

    public static String getFirstValue() {
        // Each getter in this block passes its field through text(), so an unset override reads as
        // ""; the setters store null as given.
        return text(firstValue);
    }

    public static void setFirstValue(String value) {
        firstValue = value;
    }

    public static String getSecondValue() {
        return text(secondValue);
    }

    public static void setSecondValue(String value) {
        secondValue = value;
    }

    public static String getState() {
        return text(state);
    }

    public static void setState(String value) {
        state = value;
    }

    public static String getMode() {
        return text(mode);
    }

    public static void setMode(String value) {
        mode = value;
    }

    public static String getThirdValue() {
        return text(thirdValue);
    }

    public static void setThirdValue(String value) {
        thirdValue = value;
    }

    public static String getOption() {
        return text(option);
    }

    public static void setOption(String value) {
        option = value;
    }

    public static String getSwitchValue() {
        return text(switchValue);
    }

    public static void setSwitchValue(String value) {
        switchValue = value;
    }

    public static String getFlag() {
        return text(flag);
    }

    public static void setFlag(String value) {
        flag = value;
    }

    public static String getFirstPreset() {
        return text(firstPreset);
    }

    public static void setFirstPreset(String value) {
        firstPreset = value;
    }

    public static String getSecondPreset() {
        return text(secondPreset);
    }

    public static void setSecondPreset(String value) {
        secondPreset = value;
    }

    // What the debug panel shows of the build, the device, the system and the app.
    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    public static String getSceneInfo() {
        Activity top = AppSdkManager.getSharedInstance().getTopActivity();
        // Returns "" when no activity is on top; otherwise the top activity's fully qualified
        // class name.
        return top == null ? "" : top.getClass().getName();
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getExtraDeviceInfo() {
        android.util.DisplayMetrics metrics = AppSdkManager.getSharedInstance().getContext().getResources().getDisplayMetrics();
        // The app context's display metrics, for example "1080x2340 440dpi".
        return metrics.widthPixels + "x" + metrics.heightPixels + " " + metrics.densityDpi + "dpi";
    }

    public static String getSystemInfo() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    public static String getExtraSystemInfo() {
        // Supported ABIs in preference order, joined by commas, then the default locale, for
        // example "arm64-v8a,armeabi-v7a en_US".
        return String.join(",", Build.SUPPORTED_ABIS) + " " + Locale.getDefault();
    }

    public static String getAdvertisingInfo() {
        return text(deviceId);
    }

    public static String getPackageInfo() {
        // The package name and version name, separated by a space; the version part is "" when
        // getVersionText falls back.
        return AppSdkManager.getSharedInstance().getContext().getPackageName() + " " + getVersionText();
    }

    public static String getMwInfo() {
        return "pid " + getPid();
    }

    public static String getMwDetail() {
        return "uid " + Process.myUid();
    }

    // The app's install or last update time, after the label.
    public static String getBuildStatTime(String label, String pattern) {
        Context context = AppSdkManager.getSharedInstance().getContext();
        try {
            // Only lastUpdateTime is read; for an app never updated, it equals the first install
            // time.
            return label + formatTime(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime, pattern);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the label comes back alone, with no time.
            return label;
        }
    }
}
