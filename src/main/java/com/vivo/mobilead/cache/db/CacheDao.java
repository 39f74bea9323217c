package com.vivo.mobilead.cache.db;

import com.vivo.mobilead.net2.CacheEntry;

/** Where the cache store keeps its entries (url, size, type, last use). */
public interface CacheDao {
    void put(String key, CacheEntry entry);

    CacheEntry getEntry(String key);

    CacheEntry touch(String key, long timestamp);

    void close2();
}
