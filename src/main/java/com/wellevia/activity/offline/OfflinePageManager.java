package com.wellevia.activity.offline;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Offline copies of activity pages: when the page's preloaded pack is unpacked (its cache folder
 * holds index.html), the page loads from there; otherwise from its URL. Answers are remembered
 * until release.
 */
public class OfflinePageManager {
    private static final OfflinePageManager INSTANCE = new OfflinePageManager();
    private final Map<String, String> resolved = new HashMap<>();

    public static OfflinePageManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getOfflineUrl(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) return url;
        String known = resolved.get(url);
        if (known != null) return known;
        String result = url;
        String dir = DownloadZipManager.getInstance().getCachePath(context, url);
        if (!TextUtils.isEmpty(dir)) {
            File index = new File(dir, "index.html");
            if (index.isFile()) {
                int q = url.indexOf('?');
                result = "file://" + index.getAbsolutePath() + (q >= 0 ? url.substring(q) : "");
            }
        }
        Logger.d("OfflinePageManager " + url + " -> " + result);
        resolved.put(url, result);
        return result;
    }

    public synchronized void release(Context context) {
        resolved.clear();
    }
}
