/*
 * Keeps values by string key in memory, up to a fixed number of entries.
 */
package com.elbevik.app.library.support.cache;

import android.util.LruCache;

/**
 * An in-memory cache of values by key, bounded by the number of entries.
 */
public class CacheHelper {

    private final LruCache<String, Object> cache;

    /**
     * maxEntries is the LruCache size; each entry counts as 1 by default, so this is an entry
     * count.
     */
    public CacheHelper(int maxEntries) {
        cache = new LruCache<>(maxEntries);
    }

    /**
     * Drops every entry.
     */
    public void release() {
        cache.evictAll();
    }
}
