/*
 * Wraps one banner request: loadAd asks for a banner, the base class calls onAdReady or onAdFailed
 * with the result, and the ad's picture view goes to the media's listener. The listener then hears
 * of the first attach as the show, of taps as clicks, and of destroy as the close.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

/** A banner ad: its view goes to the media when loaded, is shown once on screen, and closes when destroyed. */
public class UnifiedVivoBannerAd extends UnifiedAdBase {
    private final UnifiedVivoBannerAdListener listener;
    private ImageView bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    public void loadAd() {
        load(BANNER);
    }

    public void destroy() {
        // A banner that never became ready, or one already destroyed, has no view here, so
        // onAdClose fires at most once per ready view.
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView = null;
            listener.onAdClose();
        }
    }

    @Override
    protected void onAdReady() {
        bannerView = createAdView(new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        // Hooked before the view reaches the media, so an attach done right inside onAdReady is
        // still caught; removing itself on attach makes onAdShow fire only for the first attach.
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdReady(bannerView);
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
