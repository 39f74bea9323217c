package analytics.core;

import ad.core.manager.NativeAdManager;

import java.util.HashMap;

/** The shell's hooks for the game's side: ads it asks for by location, and what the game's activity hands over. */
public class CallbackHolder {
    private static final CallbackHolder instance = new CallbackHolder();

    // 1 while the game wants no ad when it comes back to the front
    public int hideAdFlag;
    // the extras and query of the intent that opened the game (LifecycleDispatcher.parseDeeplink)
    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static CallbackHolder getInstance() {
        return instance;
    }

    public void openAd(String location) {
        NativeAdManager.sharedInstance().loadAdDefault(location);
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }
}
