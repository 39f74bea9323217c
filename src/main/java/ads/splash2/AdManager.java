package ads.splash2;

import android.text.TextUtils;
import android.util.SparseArray;

import com.adbridge.AdSdkBridge;
import com.sdk.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import ad.core.manager.NativeAdManager;
import ads.prefetch.AppConfig;
import app.assets.loader.MainThread;
import app.callback2.AdItemCallback;

/**
 * The ad service behind ServiceBridge: it shows the game's ads by location through the ad layer
 * (NativeAdManager), at most the remote config's number of ads a day.
 */
public class AdManager {
    public static boolean enabled;
    public static AdItemCallback currentAd;
    public static final SparseArray<AdItemCallback> callbacks = new SparseArray<>();
    public static int shownToday;
    public static long today;

    // the service runs while the publisher's ad switch is on
    public static void initAdSdk() {
        enabled = Utils.getAdSwitch() != 0;
    }

    public static void resetDailyCountIfNewDay() {
        long day = System.currentTimeMillis() / 86_400_000L;
        if (day != today) {
            today = day;
            shownToday = 0;
        }
    }

    public static boolean shouldShowAd(boolean autoLoad, String code, String type) {
        resetDailyCountIfNewDay();
        return enabled && !TextUtils.isEmpty(code) && (AppConfig.getMaxAds() <= 0 || shownToday < AppConfig.getMaxAds());
    }

    public static void setCurrentAd(AdItemCallback callback) {
        currentAd = callback;
    }

    public static void registerCallback(AdItemCallback callback, int code) {
        callbacks.put(code, callback);
    }

    /** The ad of the location, asked for after the config's interval (seconds). */
    public static void showAdWithDelay(Object host, int code, final String adType, final String layoutId) {
        MainThread.postDelayed2(new Runnable() {
            @Override
            public void run() {
                resetDailyCountIfNewDay();
                if (NativeAdManager.sharedInstance().loadAdDefault(layoutId)) {
                    shownToday++;
                }
            }
        }, AppConfig.getAdInterval() * 1000L);
    }

    // a code is the placement's number
    public static int getPlacementId(String code, String type) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static JSONObject buildAdJson(String code, boolean autoLoad) {
        try {
            return new JSONObject().put("code", code).put("autoLoad", autoLoad).put("enabled", enabled);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    // a code with a callback of its own
    public static boolean isSpecialAdCode(String adUnitId) {
        return callbacks.get(getPlacementId(adUnitId, "")) != null;
    }

    public static void reportAdEvent(int code, String value) {
        AdSdkBridge.reportAdEvent(String.valueOf(code), value, "");
    }
}
