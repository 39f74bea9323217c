package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.model.VivoAdError;

/** The media's listener for a floating icon ad. */
public interface UnifiedVivoFloatIconAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdClose();
}
