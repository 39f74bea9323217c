// Stand-in for the ad SDK plug-in's base ad (outside code behind ads.interstitial and ads.splash; no
// registry serves it). Set-up takes the plug-in's factory, has the ad make its delegate and configure it.
// No ad network is behind the plug-in: its delegates answer with no ad.
package app.ads.sdk.api;

import android.content.Context;

import app.ads.sdk.internal.util.AdUtils;
import app.callbacks.AdFactory;

public abstract class BaseAd {
    // the plug-in's error code of an ad asked for before its set-up
    public static final int ERROR_NOT_SET_UP = 4002;
    protected Object delegate;

    public void setup(Context context, String id) {
        setupWithExtra(context, id, "");
    }

    public void setupWithExtra(Context context, String id, String extra) {
        if (context == null || id == null || id.isEmpty()) {
            AdUtils.logError("no context or ad id");
            return;
        }
        delegate = createAd(context, new AdFactory(), id, extra, context.getPackageName());
        configureAd(delegate);
    }

    public boolean isAvailable() {
        if (delegate == null) {
            notifyError(ERROR_NOT_SET_UP);
        }
        return delegate != null;
    }

    public boolean isDelegateReady() {
        return delegate != null;
    }

    public void reportMissingDelegate(String method) {
        AdUtils.logError(method + ": the ad is not set up");
    }

    public void notifyError(int code) {
        onAdError(code);
    }

    public abstract Object createAd(Context context, AdFactory factory, String id, String extra, String packageName);

    public abstract void configureAd(Object ad);

    public abstract void onAdError(int code);
}
