/*
 * Registers the "head" module with both shared maps. The memory LRU is sized by
 * CacheManager.headCacheSize and the disk cache lives in a "head/" subdirectory of the app cache
 * directory. Disk reads decode to at most 120 pixels per side.
 */
package com.evdavan.sdk.cache;

import android.content.Context;

import androidx.collection.LruCache;

import com.evdavan.pay.common.PayBootstrap;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class HeadBitmapCache extends BitmapCache {
    
    /**
     * These fields have no initializers, so the values initCache assigns during the super
     * constructor are kept.
     */
    protected LruCache<String, BitmapWrapper> memoryCache;
    protected DiskLruCache diskCache;

    public HeadBitmapCache(Context context) {
        super(context);
    }

    private void initMemoryCache() {
        synchronized(writeLock) {
            // sizeOf counts bytes, so the LRU capacity is in the same units.
            memoryCache = new LruCache<String, BitmapWrapper>(CacheManager.headCacheSize) {

                @Override
                public int sizeOf(String key, BitmapWrapper value) {
                    if (value != null) {
                        // Example: a 120x120 ARGB_8888 bitmap has 480 row bytes, giving 480 * 120
                        // + 4 = 57604.
                        return value.getBitmap().getRowBytes() * value.getBitmap().getHeight() + 4;
                    }
                    return 4;
                }

                @Override
                public void entryRemoved(boolean evicted, String key, BitmapWrapper oldValue, BitmapWrapper newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                }
            };
        }

        memoryCaches.put("head", memoryCache);
    }
    
    private void initDiskCache() {
        File dir = new File(getDirectory());
        try {
            // Version 1, two values per entry (image and timestamp), 20 MiB limit. If opening
            // fails, "head" stays unregistered and disk calls for it return null or false.
            diskCache = DiskLruCache.open(dir, 1, 2, 20971520);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (diskCache != null) {
            diskCaches.put("head", diskCache);
        }
    }

    @Override
    public String getDirectory() {
        return PayBootstrap.getCacheDirectory(context) + "head/";
    }

    @Override
    public int getTargetSize() {
        return 120;
    }

    @Override
    public void initCache() {
        initMemoryCache();
        initDiskCache();
    }
}
