/*
 * Wraps an interstitial ad on top of BaseAd: createAd asks the AdFactory for the platform ad
 * object, passing a ListenerForwarder, and configureAd casts that object to FullscreenAd and
 * applies the muted flag, request listener and callback holder. A load asked for before the
 * delegate is ready is recorded in pendingLoad and replayed from configureAd. showAd, hasShown and
 * loadAd act through the delegate field inherited from BaseAd and report their name through
 * reportMissingDelegate when they find it null. Errors arrive as integer codes in onAdError and
 * are converted to AdError for the ErrorListener.
 */
package ads.interstitial;

import app.callbacks.AdFactory;
import app.callbacks.FullscreenAd;
import app.ads.sdk.internal.util.AdConfig;
import app.ads.sdk.internal.params.AdRequest;
import app.ads.sdk.internal.listener.AdListener;
import app.ads.sdk.api.BaseAd;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd extends BaseAd {

    /**
     * Passed to FullscreenAd.setMuted in configureAd; nothing else in this class reads it.
     */
    public final boolean preload;
    public final ErrorListener errorListener;
    public final ListenerForwarder listenerForwarder;
    public AdRequest request;
    public InterstitialBase adHolder;
    /**
     * Set by loadAd while the delegate is not ready; configureAd checks it to replay the load.
     */
    public volatile boolean pendingLoad;

    public InterstitialAd(ErrorListener listener, boolean preload) {
        this.preload = preload;
        this.errorListener = listener;
        this.listenerForwarder = new ListenerForwarder(listener);
    }

    /**
     * The delegating constructor assigns preload and both listeners before setup begins.
     */
    public InterstitialAd(Context context, String primaryId, ErrorListener listener, boolean preload) {
        this(listener, preload);
        setup(context, primaryId);
    }

    public InterstitialAd(Context context, String placementId, ErrorListener listener, boolean preload, String secondaryId) {
        this(listener, preload);
        setupWithExtra(context, placementId, secondaryId);
    }

    /**
     * Attaches the ad to the given activity through onAttach; with no delegate it only reports the
     * missing delegate under the name showAD.
     */
    public void showAd(Activity activity) {
        if (delegate != null) {
            ((FullscreenAd) delegate).onAttach(activity);
        } else {
            reportMissingDelegate("showAD");
        }
    }

    /**
     * Answers with the delegate's canClose result; false when no delegate exists.
     */
    public boolean hasShown() {
        if (delegate != null) {
            return ((FullscreenAd) delegate).canClose();
        }
        reportMissingDelegate("hasShown");
        return false;
    }

    /**
     * Builds the platform interstitial; s1 to s3 are forwarded unchanged, and listenerForwarder is
     * the AdListener the factory receives.
     */
    @Override
    public Object createAd(Context context, AdFactory factory, String s1, String s2, String s3) {
        return factory.createInterstitialAd(context, s1, s2, s3, listenerForwarder);
    }

    /**
     * Order matters: muted state, request listener and callback holder are set before a replayed
     * loadAd can call show on the ad.
     */
    @Override
    public void configureAd(Object adObject) {
        FullscreenAd ad = (FullscreenAd) adObject;
        ad.setMuted(preload);
        ad.setAdListener(request);
        ad.setCallback(adHolder);
        // Replay a load request made before the delegate was ready
        if (pendingLoad) {
            loadAd();
        }
    }

    /**
     * A null errorListener drops the error; otherwise the code is mapped by
     * AdConfig.errorFromCode.
     */
    @Override
    public void onAdError(int code) {
        if (errorListener != null) {
            errorListener.onError(AdConfig.errorFromCode(code));
        }
    }

    /**
     * Three outcomes: an unavailable ad returns with no effect, an unready delegate only sets
     * pendingLoad, and a ready, non-null delegate gets show() called on it.
     */
    public void loadAd() {
        if (!isAvailable()) return;
        if (!isDelegateReady()) {
            pendingLoad = true;
            return;
        }

        if (delegate != null) {
            ((FullscreenAd) delegate).show();
            return;
        }

        reportMissingDelegate("loadAD");
    }

    /**
     * Passed to createInterstitialAd as the ad's AdListener.
     */
    public static class ListenerForwarder implements AdListener {
        public ListenerForwarder(ErrorListener listener) {
        }
    }
}
