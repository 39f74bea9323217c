package com.vivo.mobilead.unified.base.callback;

/** Told of what an ad's light web components do. */
public interface LightComponentsListener {
}
