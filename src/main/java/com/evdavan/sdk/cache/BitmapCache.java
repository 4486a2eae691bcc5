/*
 * Two-level bitmap cache that looks up per-module stores kept in static maps, which subclasses
 * fill in their initCache. A put goes to the in-memory LRU store first and reaches disk only if
 * that succeeds. A get checks memory, then decodes from disk. Each disk entry holds two values:
 * index 0 is the JPEG bytes and index 1 is the write time in milliseconds as a string. Both entry
 * points rebuild the key with buildKey themselves, so callers pass the raw module and key.
 */
package com.evdavan.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.evdavan.sdk.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BitmapCache extends BaseCache<BitmapWrapper> {
	/**
	 * Static and keyed by module name like the disk map, but a plain HashMap; the access shown in
	 * this class goes through writeLock.
	 */
	protected static Map<String, LruCache<String, BitmapWrapper>> memoryCaches = new HashMap<String, LruCache<String, BitmapWrapper>>();
	
	public BitmapCache(Context context) {
		super(context);
	}
	
	public abstract int getTargetSize();

    /**
     * writeLock guards the memory map and readLock guards disk reads and writes; both are static,
     * so every subclass and module shares them.
     */
    protected static byte[] writeLock = new byte[1];
    protected static byte[] readLock = new byte[1];
	
	/**
	 * Returns null when the module has no disk cache, the entry is missing, decoding fails, or an
	 * IOException occurs. A target dimension of zero or less falls back to getTargetSize.
	 */
	public BitmapWrapper getBitmap(String module, String key, int targetWidth, int targetHeight) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream in = null;
        BitmapWrapper bitmapWrapper;

	    synchronized(readLock) {
	        if (diskCaches.get(module) == null) {
	            return null;
	        }
	        
	        // The raw key is replaced here with the hashed cache key, the same form putToDisk
	        // stores under.
	        key = buildKey(module, key);
	        
	        try {
	            snapshot = diskCaches.get(module).get(key);
	            if (snapshot == null) {
	                return null;
	            }
	            
	            in = snapshot.getInputStream(0);
	            // Holds the millisecond string written by writeBitmap; when it is empty,
	            // lastUpdateTime stays 0.
	            String lastUpdateTime = snapshot.getString(1);
	            Bitmap srcBmp = null;
	            if (in != null) {
	                srcBmp = BitmapUtils.decodeBitmap(in,
	                        targetWidth > 0 ? targetWidth : getTargetSize(),
	                                targetHeight > 0 ? targetHeight : getTargetSize());
	            }
	            if (srcBmp != null) {
	                bitmapWrapper = new BitmapWrapper();
	                bitmapWrapper.setBitmap(srcBmp);
	                if (!TextUtils.isEmpty(lastUpdateTime)) {
                        bitmapWrapper.setLastUpdateTime(Long.parseLong(lastUpdateTime));
                    }
	                return bitmapWrapper;
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            // The stream and the snapshot are closed on every path, including the early
	            // returns inside the try.
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	            if (snapshot != null) {
	                snapshot.close();
	            }
	        }
	        
	        return null;
	    }
    }
	
	/**
	 * Fills both values of the editor and closes the stream before returning, but leaves commit or
	 * abort to the caller. The result is the compress result, so false means no usable image was
	 * written.
	 */
	public boolean writeBitmap(Bitmap bmp, DiskLruCache.Editor editor) throws IOException {
	    OutputStream out = null;
        try {
            out = new BufferedOutputStream(editor.newOutputStream(0), 1024);
            
            editor.set(1, System.currentTimeMillis() + "");
            
            // Quality 100 is the JPEG maximum.
            return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            if (out != null) {
                out.close();
            }
        }
	}

	/**
	 * Returns false for an empty key, a missing or recycled bitmap, or a module without a memory
	 * cache.
	 */
	public boolean putToMemory(String module, String key, BitmapWrapper value) {
	    key = buildKey(module, key);
	    
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        
	    if (value == null) {
	        return false;
	    }
	    
	    if (value.getBitmap() == null || value.getBitmap().isRecycled()) {
            return false;
        }

	    synchronized(writeLock) {
	        if (memoryCaches.get(module) == null) {
	            return false;
	        }
	        
	        memoryCaches.get(module).put(key, value);
	        
	        return true;
	    }
	}
	
	public BitmapWrapper getFromMemory(String module, String key) {
	    key = buildKey(module, key);

		BitmapWrapper bitmapWrapper;
        if (TextUtils.isEmpty(key)) {
            return null;
        }

	    synchronized(writeLock) {
	        if (memoryCaches.get(module) == null) {
	            return null;
	        }
	        
	        bitmapWrapper = memoryCaches.get(module).get(key);
	        if (bitmapWrapper != null) {
	            // A recycled bitmap that is still in the LRU is treated as a miss and left in
	            // place.
	            if (bitmapWrapper.getBitmap() != null && !bitmapWrapper.getBitmap().isRecycled()) {
	                return bitmapWrapper;
	            }
	        }
	        
	        return null;
	    }
	}
	
	/**
	 * Runs entirely under readLock, so disk reads and writes for all modules are serialized
	 * against each other.
	 */
	public boolean putToDisk(String module, String key, BitmapWrapper value) {
        synchronized(readLock) {
            if (diskCaches.get(module) == null) {
                return false;
            }
            
            DiskLruCache.Editor editor = null;
            try {
                key = buildKey(module, key);
                
                if (TextUtils.isEmpty(key)) {
                    return false;
                }
                
                if (value == null) {
                    return false;
                }
                
                if (value.getBitmap() == null || value.getBitmap().isRecycled()) {
                    return false;
                }
                
                // DiskLruCache returns null here when another edit of the same entry is in
                // progress, and this method then reports failure.
                editor = diskCaches.get(module).edit(key);
                if (editor == null) {
                    return false;
                } else {
                    // On success the cache journal is flushed and the entry committed; on a failed
                    // compress the edit is aborted so no partial entry remains.
                    if (writeBitmap(value.getBitmap(), editor)) {
                        diskCaches.get(module).flush();
                        editor.commit();
                        return true;
                    } else {
                        editor.abort();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
            
            return false;
        }
    }
	
	public BitmapWrapper getFromDisk(String module, String key) {
        return getBitmap(module, key, getTargetSize(), getTargetSize());
    }
	
    public boolean put(String module, String key, BitmapWrapper value) {
        String cacheKey = buildKey(module, key);
        
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        
        if (value == null) {
            return false;
        }
        
        if (value.getBitmap() == null || value.getBitmap().isRecycled()) {
            return false;
        }
        
        // Disk is written only after the memory put succeeds, and the result is the disk outcome.
        // A true memory put followed by a failed disk write still leaves the bitmap in memory.
        if (putToMemory(module, key, value)) {
            return putToDisk(module, key, value);
        }
        return false;
	}
	
    /**
     * Returns null for an invalid key or a miss at both levels.
     */
    public BitmapWrapper get(String module, String key) {
        String cacheKey = buildKey(module, key);
        
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        
        BitmapWrapper bitmap = getFromMemory(module, key);
        if (bitmap != null) {
            return bitmap;
        }
        
        synchronized(readLock) {
            // A disk hit is decoded at getTargetSize and returned without being added to the
            // memory cache.
            return getFromDisk(module, key);
        }
    }
}
