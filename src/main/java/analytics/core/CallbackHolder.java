package analytics.core;

import ad.core.manager.NativeAdManager;

/** The shell's hooks for the game's side: ads it asks for by location. */
public class CallbackHolder {
    private static final CallbackHolder instance = new CallbackHolder();

    public static CallbackHolder getInstance() {
        return instance;
    }

    public void openAd(String location) {
        NativeAdManager.sharedInstance().loadAdDefault(location);
    }
}
