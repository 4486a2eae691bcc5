/*
 * Base for per-module caches: the constructor stores the context, creates the directory the
 * subclass names, then runs initCache, so subclass setup can rely on both. Keys from callers pass
 * through buildKey before any lookup.
 */
package com.evdavan.sdk.cache;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.evdavan.sdk.util.FileUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCache<T> implements Cache<T> {
	protected Context context;
	
	/**
	 * Static and keyed by module name, so a disk cache registered by one instance is visible to
	 * every other instance.
	 */
	protected static Map<String, DiskLruCache> diskCaches = new ConcurrentHashMap<String, DiskLruCache>();

	public BaseCache(Context context) {
		super();
		// Set before getDirectory, because subclass directories are built from the context.
		setContext(context);
		FileUtils.ensureDirectory(getDirectory());
		initCache();
	}
	
	/**
	 * 初始化缓存
	 */
	public abstract void initCache();
	
	public boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0 || str.equals("null");
	}
	
	public String toSafeKey(String key) {
	    if (!TextUtils.isEmpty(key)) {
	        return key.replace(":", "+").replace("/", "_").replace(".", "-");
	    } else {
	        return null;
	    }
	}
	
	public String buildKey(String module, String key) {
	    if (isNullOrEmpty(module) || isNullOrEmpty(key)) {
	        return null;
	    }
	    
	    String safeKey = toSafeKey(key);
	    if (safeKey == null) {
	        return module;
        } else {
            // Example: key "a/b.png" becomes "a_b-png", and the stored key is the module followed
            // by that string's hashCode, which can be negative.
            return module + safeKey.hashCode();
        }
    }
	
	public void setContext(Context context) {
	    this.context = context;
	}
}
