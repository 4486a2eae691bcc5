package com.wellevia.activity.cache;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Cached copies of remote text files (page JSON, preload files), one file per URL under the app's
 * cache folder "activity_cache".
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The file a URL is cached in (it need not exist). */
    public String getLocalPath(String url) {
        File dir = folder();
        if (dir == null || TextUtils.isEmpty(url)) return "";
        return new File(dir, HashUtils.getMd5(url)).getAbsolutePath();
    }

    /** The cached file of a URL, or "" when there is none. */
    public String getCachedPath(String url) {
        String path = getLocalPath(url);
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? path : "";
    }

    /** Stores the content for the URL; returns the file's path, or "" on failure. */
    public String saveToCache(String url, String content) {
        String path = getLocalPath(url);
        if (TextUtils.isEmpty(path) || content == null) return "";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return path;
        } catch (Exception e) {
            Logger.e("CacheManager saveToCache " + e.getMessage());
            return "";
        }
    }

    private File folder() {
        Context context = SdkEnvironment.getInstance().getAppContext();
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), "activity_cache");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
