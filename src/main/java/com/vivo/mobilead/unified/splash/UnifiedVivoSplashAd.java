package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;

/**
 * A splash ad: its view goes to the media when the ad is loaded, is shown once on screen, and its time
 * (the ad's duration, in seconds) is over after that. A landscape splash fits the picture to the screen.
 */
public class UnifiedVivoSplashAd extends UnifiedAdBase {
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(activity, adParams);
        this.listener = listener;
    }

    public void loadAd() {
        load(SPLASH);
    }

    @Override
    protected void onAdReady() {
        final ImageView view = createAdView(new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        });
        view.setScaleType(adParams.getSplashOrientation() == 2 ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdTimeOver();
                    }
                }, adData.getDuration() * 1000L);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdReady(view);
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        listener.onAdFailed(error);
    }
}
