package com.vivo.mobilead.unified.banner;

import com.vivo.mobilead.unified.UnifiedAdWrapper;

/** A banner ad of one source; its listener gets the ad's events. */
public abstract class BannerAdWrapper<L> extends UnifiedAdWrapper {

    public abstract void setAdListener(L listener);
}
