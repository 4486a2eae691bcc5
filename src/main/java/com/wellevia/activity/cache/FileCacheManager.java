package com.wellevia.activity.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellevia.activity.cos.callback.ICosDownloadCallback;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Downloaded and recorded files in the app's cache folder "activity_file". A file being downloaded
 * is fetched once: callers asking for the same path meanwhile wait for that download's result.
 */
public class FileCacheManager {
    private static final FileCacheManager INSTANCE = new FileCacheManager();
    private final Map<String, List<ICosDownloadCallback>> pending = new HashMap<>();

    public FileCacheManager() {
    }

    public static FileCacheManager getInstance() {
        return INSTANCE;
    }

    private static File folder(Context context) {
        if (context == null) context = SdkEnvironment.getInstance().getAppContext();
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), "activity_file");
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** A new file of that name in the cache folder. */
    public String getFilePath(String name) {
        File dir = folder(null);
        return dir == null ? "" : new File(dir, name).getAbsolutePath();
    }

    /** The cached file of a URL (the MD5 of the URL with its extension), or "" when it is not cached. */
    public String getCachePath(String url) {
        File file = cacheFile(url);
        return file != null && file.isFile() ? file.getAbsolutePath() : "";
    }

    private static File cacheFile(String url) {
        File dir = folder(null);
        if (dir == null || TextUtils.isEmpty(url)) return null;
        String name = HashUtils.getMd5(url);
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null && last.lastIndexOf('.') > 0) name += last.substring(last.lastIndexOf('.'));
        return new File(dir, name);
    }

    /** Keeps a copy of the file downloaded from the URL, so getCachePath finds it next time. */
    public void saveToCache(String url, String path) {
        File file = cacheFile(url);
        if (file == null || file.getAbsolutePath().equals(path)) return;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(FileUtils.readFileToBytes(path));
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The name to save a download under: the one asked for, or the URL's last segment. */
    public String getFileName(Context context, String filePath, String url) {
        if (!TextUtils.isEmpty(filePath)) return new File(filePath).getName();
        String last = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(last) ? HashUtils.getMd5(String.valueOf(url)) : last;
    }

    /** The full path of a named download: a relative name goes into the cache folder. */
    public String buildFilePath(Context context, String filePath, String url) {
        if (!TextUtils.isEmpty(filePath) && new File(filePath).isAbsolute()) return filePath;
        File dir = folder(context);
        String name = getFileName(context, filePath, url);
        return dir == null ? name : new File(dir, name).getAbsolutePath();
    }

    /**
     * True when the caller must start the download of this path; false when one is running, and the
     * callback then gets that download's result.
     */
    public synchronized boolean shouldDownload(String localPath, ICosDownloadCallback callback) {
        List<ICosDownloadCallback> waiting = pending.get(localPath);
        if (waiting != null) {
            waiting.add(callback);
            return false;
        }
        waiting = new ArrayList<>();
        waiting.add(callback);
        pending.put(localPath, waiting);
        return true;
    }

    public void notifySuccess(String localPath, String uuid, String fileName, byte[] bytes) {
        for (ICosDownloadCallback cb : take(localPath)) {
            if (cb != null) cb.onSuccess(uuid, fileName, bytes);
        }
    }

    public void notifyFailure(String localPath, String uuid, int code, String msg) {
        for (ICosDownloadCallback cb : take(localPath)) {
            if (cb != null) cb.onFail(uuid, code, msg);
        }
    }

    private synchronized List<ICosDownloadCallback> take(String localPath) {
        List<ICosDownloadCallback> waiting = pending.remove(localPath);
        return waiting == null ? new ArrayList<ICosDownloadCallback>() : waiting;
    }
}
