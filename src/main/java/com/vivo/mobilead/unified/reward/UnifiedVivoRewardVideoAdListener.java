package com.vivo.mobilead.unified.reward;

/** The media's listener for a reward video ad on screen: shown, clicked, the reward earned, closed. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
