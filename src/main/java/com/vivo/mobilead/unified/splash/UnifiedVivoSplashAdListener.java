package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.model.VivoAdError;

/** The media's listener for a splash ad: its view ready to show, shown, skipped, its time over, failed, clicked. */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();

    void onAdFailed(VivoAdError error);

    void onAdClick();
}
