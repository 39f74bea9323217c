package com.vivo.mobilead.net2;


/** Argument checks of the cache store: a missing argument is refused at once. */
public final class ArgChecks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static void checkKeyEntry(String key, CacheEntry entry) {
        if (key == null || key.isEmpty() || entry == null) {
            throw new IllegalArgumentException("a cache entry needs a key and a value");
        }
    }
}
