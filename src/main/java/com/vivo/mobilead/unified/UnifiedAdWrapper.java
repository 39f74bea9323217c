package com.vivo.mobilead.unified;

/** An ad of one source behind the SDK's unified ad API. */
public abstract class UnifiedAdWrapper {

    public abstract void destroy();
}
