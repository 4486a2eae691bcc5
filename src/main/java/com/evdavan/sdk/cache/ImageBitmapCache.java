/*
 * Registers the "image" module with both shared maps. The memory LRU is sized by
 * CacheManager.imageCacheSize and the disk cache lives in an "image/" subdirectory of the app
 * cache directory. Disk reads decode to at most 480 pixels per side.
 */
package com.evdavan.sdk.cache;

import android.content.Context;

import androidx.collection.LruCache;

import com.evdavan.pay.common.PayBootstrap;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

public class ImageBitmapCache extends BitmapCache {
    
    /**
     * These fields have no initializers, so the values initCache assigns during the super
     * constructor are kept.
     */
    protected LruCache<String, BitmapWrapper> memoryCache;
    protected DiskLruCache diskCache;

    public ImageBitmapCache(Context context) {
        super(context);
    }

    private void initMemoryCache() {
        synchronized(writeLock) {
            // sizeOf counts bytes, so the LRU capacity is in the same units.
            memoryCache = new LruCache<String, BitmapWrapper>(CacheManager.imageCacheSize) {

                @Override
                public int sizeOf(String key, BitmapWrapper value) {
                    if (value != null) {
                        // Example: a 480x320 ARGB_8888 bitmap has 1920 row bytes, giving 1920 *
                        // 320 + 4 = 614404.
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

        memoryCaches.put("image", memoryCache);
    }
    
    private void initDiskCache() {
        File dir = new File(getDirectory());
        try {
            // Version 1, two values per entry (image and timestamp), 20 MiB limit. If opening
            // fails, "image" stays unregistered and disk calls for it fail.
            diskCache = DiskLruCache.open(dir, 1, 2, 20971520);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        if (diskCache != null) {
            diskCaches.put("image", diskCache);
        }
    }

    @Override
    public String getDirectory() {
        return PayBootstrap.getCacheDirectory(context) + "image/";
    }

    @Override
    public int getTargetSize() {
        return 480;
    }

    @Override
    public void initCache() {
        initMemoryCache();
        initDiskCache();
    }
}
