package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.UnifiedAdWrapper;

/** A interstitial ad of one source; its listener gets the ad's events. */
public abstract class InterstitialAdWrapper<L> extends UnifiedAdWrapper {

    public abstract void setAdListener(L listener);
}
