package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.UnifiedAdWrapper;

/** A reward ad of one source; its listener gets the ad's events. */
public abstract class RewardVideoAdWrapper<L> extends UnifiedAdWrapper {

    public abstract void setAdListener(L listener);
}
