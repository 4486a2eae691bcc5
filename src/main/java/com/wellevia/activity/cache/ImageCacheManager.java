/*
 * Keeps image bytes in a memory LruCache capped by total byte length, and mirrors them to files
 * named by key under the app's cache folder. buildKey hashes the URL together with the crop rule,
 * so one URL cut two ways gets two entries. saveFile fills memory at once and then writes the file
 * on a worker thread, and loadImage later refills memory from that file. The folder comes from the
 * SDK's app context, so with no context nothing touches disk.
 */
package com.wellevia.activity.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.wellevia.activity.callback.ImageCacheCallback;
import com.wellevia.activity.callback.StringCallback;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downloaded images: a memory cache by key and a file cache in the app's cache folder
 * ("activity_image", one file per key).
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    /**
     * sizeOf returns the byte length, so the 8 * 1024 * 1024 limit counts bytes, not entries; with
     * three 3 MiB images, adding the third evicts the least recently used one.
     */
    private final LruCache<String, byte[]> memory = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /** Key of an image and its crop rule. */
    public String buildKey(String url, String cutRule) {
        // A null URL or rule counts as empty, and the "|" keeps pairs apart: "a" with rule "bc"
        // hashes "a|bc", while "ab" with rule "c" hashes "ab|c".
        return HashUtils.getMd5((url == null ? "" : url) + "|" + (cutRule == null ? "" : cutRule));
    }

    public void put(String key, byte[] bytes) {
        if (key != null && bytes != null) memory.put(key, bytes);
    }

    public byte[] get(String key) {
        return key == null ? null : memory.get(key);
    }

    public void cacheImageBytes(String key, byte[] bytes) {
        put(key, bytes);
    }

    /** Writes the bytes to the cache file of the key (off the main thread) and reports its path. */
    public void saveFile(final String key, final String url, final byte[] bytes, final ImageCacheCallback callback) {
        // The memory copy is set before the file write, so get returns the bytes even if the write
        // later fails.
        put(key, bytes);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                File file = cacheFile(key);
                // bytes can be null here because put skipped it; the callback is then told of the
                // failure from the worker thread, as are all outcomes below.
                if (file == null || bytes == null) {
                    if (callback != null) callback.onFail(key, "no cache folder or no data.");
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                } catch (Exception e) {
                    Logger.e("ImageCacheManager saveFile " + e.getMessage());
                    if (callback != null) callback.onFail(key, e.getMessage());
                    return;
                }
                if (callback != null) callback.onSuccess(key, file.getAbsolutePath(), bytes);
            }
        });
    }

    public void cacheImageFile(String key, String url, byte[] bytes, ImageCacheCallback callback) {
        saveFile(key, url, bytes, callback);
    }

    /**
     * Warms the memory cache from the cache file of the key, then hands the URL on for the
     * download.
     */
    public void loadImage(String key, String url, StringCallback callback) {
        // Only a memory miss reads the file. A read error is only logged, and the callback still
        // gets the URL.
        if (get(key) == null) {
            File file = cacheFile(key);
            if (file != null && file.isFile()) {
                try {
                    put(key, com.wellevia.activity.utils.FileUtils.readFileToBytes(file.getAbsolutePath()));
                } catch (java.io.IOException e) {
                    Logger.e("ImageCacheManager loadImage " + e.getMessage());
                }
            }
        }
        if (callback != null) callback.onResult(url);
    }

    public void clearCache() {
        // Empties memory, then deletes the whole folder; folder() recreates it on the next use.
        memory.evictAll();
        File dir = folder();
        if (dir != null) com.wellevia.activity.utils.FileUtils.deleteFile(dir);
    }

    private File folder() {
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), "activity_image");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    private File cacheFile(String key) {
        File dir = folder();
        // An empty key gives null, so saveFile reports a failure and loadImage skips the file.
        return dir == null || TextUtils.isEmpty(key) ? null : new File(dir, key);
    }
}
