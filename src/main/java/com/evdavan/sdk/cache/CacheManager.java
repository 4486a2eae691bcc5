/*
 * Process-wide singleton that hands out two bitmap caches by type, creating each lazily on its
 * first request with the stored context. Both getInstance and getCache are synchronized, so
 * concurrent first calls share one manager and one cache per type.
 */
package com.evdavan.sdk.cache;

import android.content.Context;

/**
 * The SDK's bitmap caches: avatars (head) and other images.
 */
public class CacheManager {
    /** Memory budget of each cache in bytes. */
    public static final int headCacheSize = 4 * 1024 * 1024;
    public static final int imageCacheSize = 8 * 1024 * 1024;

    public enum CacheType {
        TYPE_HEAD,
        TYPE_IMAGE
    }

    private static CacheManager instance;

    private final Context appContext;
    private BitmapCache headCache;
    private BitmapCache imageCache;

    private CacheManager(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold a shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public synchronized BitmapCache getCache(CacheType type) {
        if (type == CacheType.TYPE_HEAD) {
            if (headCache == null) {
                headCache = new HeadBitmapCache(appContext);
            }
            return headCache;
        }
        // Any other type, including null, gets the image cache.
        if (imageCache == null) {
            imageCache = new ImageBitmapCache(appContext);
        }
        return imageCache;
    }
}
