package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.model.VivoAdError;

/** The media's listener for an interstitial ad: loaded, shown, clicked, closed, failed. */
public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdFailed(VivoAdError error);
}
