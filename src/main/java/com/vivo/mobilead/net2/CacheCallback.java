package com.vivo.mobilead.net2;

/** Registered for a URL being cached by the cache store. */
public interface CacheCallback {
}
