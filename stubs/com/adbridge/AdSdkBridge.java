// Stand-in for the game's native ad bridge (a JNI library, not in this project; no registry serves
// it; the same bridge is named com.adsdk.AdSdkBridge by AdSlot). No ad network is behind it: it keeps
// what it is told (in told), makes an ad request's params from what it is asked, and has no ad ready.
package com.adbridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdSdkBridge {
    public static final List<String> told = new ArrayList<>();
    public static boolean initialized;
    // whether the bridge lets the ad layer show an ad when the app comes back
    public static boolean resumeAdEnabled;
    // whether the bridge has an ad ready (it has none: no network behind it)
    public static boolean adAvailable;

    public static void initialize() {
        initialized = true;
    }

    public static void release() {
        told.add("release");
    }

    public static boolean isAdAvailable(String adType) {
        return adAvailable;
    }

    public static void handleSpecialAd(String location) {
        told.add("special:" + location);
    }

    // no location has a type of its own here
    public static String getAdType(String location) {
        return "";
    }

    public static boolean isPlayerSdkSupported(String location, String config) {
        return false;
    }

    // the config as the ad's params
    public static String buildParamsFromConfig(String config) {
        return config;
    }

    /** An ad request's params from what the game asked for, numbered in the order asked. */
    public static String buildDefaultParams(String location, int adType, int width, int height, int position, int flag) throws JSONException {
        told.add("params:" + location);
        return new JSONObject().put("id", told.size()).put("name", location).put("adType", adType)
                .put("width", width).put("height", height).put("position", position).toString();
    }

    public static void reportClick(int id) {
        told.add("click:" + id);
    }

    public static void reportOpenPhase(int id, int phase) {
        told.add("phase:" + id + ":" + phase);
    }

    public static void reportAdEvent(String value, String event, String extras) {
        told.add("event:" + value + ":" + event + ":" + extras);
    }

    public static boolean canOpen(String url) {
        return url != null && !url.isEmpty();
    }

    public static void openAd(String url) {
        told.add("open:" + url);
    }

    public static boolean isResumeAdEnabled() {
        return resumeAdEnabled;
    }

    // the slot's key on the native side: its id
    public static String XGsjHm(String slotId) {
        return slotId;
    }
}
