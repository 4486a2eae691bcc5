/*
 * download chooses the folder and file name on the calling thread, then starts a new thread for
 * fetch. Each call gets its own thread, so several calls run side by side. fetch streams the body
 * through one shared OkHttpClient and sends every listener call through a main-looper Handler.
 */
package com.brimemex.cloudgame.client_core.biz;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brimemex.cloudgame.client_core.biz.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app's update package on a background thread into the app's external download
 * folder (the cache folder when there is none), the folders CloudGameProvider shares for the
 * install. The listener hears on the main thread; progress only when the percentage changes.
 */
public class DownloadService {
    private static final DownloadService INSTANCE = new DownloadService();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadService getInstance() {
        return INSTANCE;
    }

    public void download(Context context, String url, DownloadListener listener) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The file takes the URL's last path segment, so a path ending in /files/app.apk saves as
        // app.apk. With no segment, the name falls back to update.apk.
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
        new Thread(() -> fetch(url, file, listener), "cg-update-download").start();
    }

    private void fetch(String url, File file, DownloadListener listener) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A reply that is not successful, or that has no body, reports its HTTP status as the
            // error code before any file is written.
            if (!response.isSuccessful() || body == null) {
                int code = response.code();
                mainHandler.post(() -> listener.onError(code, "HTTP " + code));
                return;
            }
            // contentLength is -1 when the reply gives no length. The percentage then stays 0
            // until completion.
            long total = body.contentLength();
            long done = 0;
            int percent = 0;
            // The result of mkdirs is not checked. If the folder cannot be made, FileOutputStream
            // throws into the catch below.
            file.getParentFile().mkdirs();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The product is computed in long, so large files do not overflow. For
                    // example, done 1,000,000 of total 2,000,000 gives 50.
                    int now = total > 0 ? (int) (done * 100 / total) : 0;
                    if (now != percent) {
                        percent = now;
                        // now is a new effectively-final local on each pass, so the lambda
                        // captures that pass's value. percent changes, so it could not be
                        // captured.
                        mainHandler.post(() -> listener.onProgress(now));
                    }
                }
            }
            // The inner try has already closed both streams at this point, so the reported file is
            // fully written.
            mainHandler.post(() -> listener.onComplete(file.getAbsolutePath()));
        } catch (Exception e) {
            // Any exception deletes the partial file and reports -1. The message becomes the text
            // "null" when the exception has none.
            file.delete();
            mainHandler.post(() -> listener.onError(-1, String.valueOf(e.getMessage())));
        }
    }
}
