/*
 * Wraps a splash ad whose delegate is an AdViewController created by the AdFactory. Each call that
 * needs the controller (showing or hiding a container, attaching or detaching one, loading) either
 * acts on it right away or, while it is missing or not ready, stores its arguments in volatile
 * fields. configureAd later applies the stored listener, slot, data, style and callback, then
 * replays the buffered container, attach and load requests. Failures reach the NoAdListener as
 * AdError objects, and a null container is reported through notifyError as 4001.
 */
package ads.splash;

import ads.interstitial.InterstitialBase;
import app.callbacks.AdFactory;
import app.callbacks.AdViewController;
import app.ads.sdk.internal.util.AdConfig;
import app.ads.sdk.internal.util.AdUtils;
import app.ads.sdk.internal.params.AdRequest;
import app.ads.sdk.internal.listener.AdListener;
import app.ads.sdk.api.BaseAd;

import android.content.Context;
import android.view.ViewGroup;

public final class SplashAd extends BaseAd {

    /**
     * Last host handed to showContainer before a controller existed; a later call overwrites it,
     * so only the latest request is replayed.
     */
    public volatile ViewGroup container;
    /**
     * Mode for the buffered container: true replays through showNow, false through showLater.
     */
    public volatile boolean showWhenReady;
    /**
     * Host buffered by attachContainer; detachWhenReady picks detachView (true) or attachView
     * (false) at replay.
     */
    public volatile ViewGroup attachTarget;
    public volatile boolean detachWhenReady;
    /**
     * pendingLoad records a fetchAd made before the delegate was ready, and showWhenLoaded keeps
     * its flag so configureAd can call resume (true) or release (false).
     */
    public volatile boolean pendingLoad;
    public volatile boolean showWhenLoaded;
    public volatile NoAdListener noAdListener;
    public volatile InterstitialBase adHolder;
    public volatile AdRequest request;
    public volatile byte[] adData;
    /**
     * Zero means unset: configureAd only calls setVisibility for a nonzero slot.
     */
    public volatile int adSlot;
    public volatile boolean pendingShow = false;
    /**
     * Passed to setOrientation on every configureAd; the three-argument constructor uses 0.
     */
    public int adStyle;

    public SplashAd(Context context, String placementId, NoAdListener noAdListener) {
        this(context, placementId, noAdListener, 0);
    }

    public SplashAd(Context context, String primaryId, NoAdListener listener, int style) {
        this.noAdListener = listener;
        this.adStyle = style;
        setup(context, primaryId);
    }

    public SplashAd(Context context, String placementId, NoAdListener noAdListener, int style, String secondaryId) {
        this.noAdListener = noAdListener;
        this.adStyle = style;
        setupWithExtra(context, placementId, secondaryId);
    }

    /**
     * Asks the factory for a view controller; no listener is passed here, and configureAd installs
     * one later.
     */
    @Override
    public Object createAd(Context context, AdFactory factory, String s1, String s2, String s3) {
        return factory.createViewController(context, s1, s2, s3);
    }

    /**
     * Optional settings are applied only when set (non-null request and data, nonzero slot), while
     * style, NoopAdListener and the callback holder are always set, all before the buffered
     * requests are replayed.
     */
    @Override
    public void configureAd(Object adObject) {
        AdViewController controller = (AdViewController) adObject;
        if (request != null) {
            controller.setListener(request);
        }
        if (adSlot != 0) {
            controller.setVisibility(adSlot);
        }
        if (adData != null) {
            controller.updateData(adData);
        }
        controller.setOrientation(adStyle);
        controller.setDelegate(new NoopAdListener());
        controller.setCallback(adHolder);
        // Apply a container that was handed over before the delegate existed
        if (container != null) {
            if (showWhenReady) {
                showNow(container);
            } else {
                showLater(container);
            }
        }
        // Apply a container handed to attachContainer before the delegate existed
        if (attachTarget != null) {
            if (detachWhenReady) {
                controller.detachView(attachTarget);
            } else {
                controller.attachView(attachTarget);
            }
        }

        // Paused and cleared, so a second configureAd call does not pause again.
        if (pendingShow) {
            controller.pause();
            pendingShow = false;
        }
        // Replay a load request made before the delegate was ready
        if (pendingLoad) {
            if (showWhenLoaded) {
                controller.resume();
            } else {
                controller.release();
            }
            // Cleared after replay so the same fetch is not repeated.
            pendingLoad = false;
        }
    }

    /**
     * Attaches rather than detaches: the false flag selects attachView in attachContainer.
     */
    public void prepareContainer(ViewGroup mContainer) {
        attachContainer(mContainer, false);
    }

    public void showNow(ViewGroup host) {
        showContainer(host, true);
    }

    public void showLater(ViewGroup host) {
        showContainer(host, false);
    }

    /**
     * With a controller, true shows the view in host and false hides it; without one the request
     * is stored. Example: showLater(a) then showNow(b) before the controller exists leave
     * container b with showWhenReady true, so only showNow(b) is replayed.
     */
    public final void showContainer(ViewGroup host, boolean flag) {
        // A null host is logged and reported as 4001; nothing is buffered.
        if (host == null) {
            AdUtils.logError("传入参数有误：传入container参数为空");
            notifyError(4001);
            return;
        }
        AdViewController controller = (AdViewController) delegate;
        if (controller != null) {
            if (flag) {
                controller.showView(host);
            } else {
                controller.hideView(host);
            }
        } else {
            showWhenReady = flag;
            container = host;
        }
    }

    /**
     * Loads with flag false, which ends in release() on the controller rather than resume().
     */
    public void loadAd() {
        fetchAd(false);
    }

    /**
     * No-op when noAdListener is null.
     */
    @Override
    public void onAdError(int code) {
        if (noAdListener != null) {
            noAdListener.onNoAD(AdConfig.errorFromCode(code));
        }
    }

    /**
     * isAvailable is checked first, so an unavailable ad neither runs nor buffers the request; the
     * null check after isDelegateReady covers a ready state with no delegate object, reported
     * under fetchAdInner.
     */
    public final void fetchAd(boolean flag) {
        if (!isAvailable()) return;
        if (!isDelegateReady()) {
            showWhenLoaded = flag;
            pendingLoad = true;
            return;
        }

        AdViewController controller = (AdViewController) delegate;
        if (controller == null) {
            reportMissingDelegate("fetchAdInner");
            return;
        }
        if (flag) {
            controller.resume();
        } else {
            controller.release();
        }
    }

    /**
     * Installed as the controller's delegate in configureAd; declares no methods of its own.
     */
    public class NoopAdListener implements AdListener {
    }

    /**
     * Mirror of showContainer for attach and detach: flag true detaches, false attaches, and a
     * missing controller buffers the latest container and flag.
     */
    public final void attachContainer(ViewGroup container, boolean flag) {
        if (container == null) {
            AdUtils.logError("");
            notifyError(4001);
            return;
        }
        AdViewController controller = (AdViewController) delegate;
        if (controller == null) {
            detachWhenReady = flag;
            attachTarget = container;
            return;
        }
        if (flag) {
            controller.detachView(container);
        } else {
            controller.attachView(container);
        }
    }
}
