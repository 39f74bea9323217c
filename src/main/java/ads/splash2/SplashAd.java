package ads.splash2;

import ad.core.manager.AdManager2;
import ads.prefetch.AppConfig;
import ads.splash.NoAdListener;
import app.ads.sdk.internal.util.AdError;
import app.assets.loader.Logger;
import app.bootstrap.AppSdkManager;

/** The ad service's splash: the SDK wrapper's splash of the remote config's app, in the splash layout. */
public class SplashAd {
    public static String LOG_TAG = "SplashAd";
    public ads.splash.SplashAd splash;

    public void init() {
        splash = new ads.splash.SplashAd(AppSdkManager.getSharedInstance().getApplication(), AppConfig.getAppId(), new NoAdListener() {
            @Override
            public void onNoAD(AdError error) {
                Logger.logTagged(LOG_TAG, "no splash: " + error.code + " " + error.message);
            }
        });
        splash.showNow(AdManager2.getManager().findLayout(LOG_TAG));
        splash.loadAd();
    }
}
