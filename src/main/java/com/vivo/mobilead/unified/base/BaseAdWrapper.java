package com.vivo.mobilead.unified.base;

/** An ad of one source; its listener gets the ad's events. */
public abstract class BaseAdWrapper<L> {

    public abstract void destroy();

    public abstract void setAdListener(L listener);
}
