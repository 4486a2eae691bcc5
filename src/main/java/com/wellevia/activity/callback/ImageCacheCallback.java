package com.wellevia.activity.callback;

/**
 * Result of saving downloaded image bytes to the cache: the cache file's path and the bytes.
 */
public interface ImageCacheCallback {
    void onSuccess(String key, String filePath, byte[] bytes);

    void onFail(String key, String msg);
}
