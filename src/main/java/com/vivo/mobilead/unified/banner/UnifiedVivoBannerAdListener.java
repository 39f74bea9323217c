package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.model.VivoAdError;

/** The media's listener for a banner ad: its view ready, shown, clicked, closed, failed. */
public interface UnifiedVivoBannerAdListener {
    void onAdReady(View view);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError error);
}
