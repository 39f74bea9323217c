package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.model.VivoAdError;

/** The media's listener for a reward video ad: loaded or failed, then on screen: shown, clicked, the reward earned, closed. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
