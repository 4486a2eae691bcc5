/*
 * Downloads a URL into a shared folder with a blocking OkHttp call, streaming the body to disk and
 * reporting start, progress, finish or error to one listener. The folder is shared state of the
 * singleton and must be set before download is called.
 */
package com.obrevo.file_downloader.download;

import com.obrevo.file_downloader.Progress;
import com.obrevo.http.HttpRequestFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads files into one folder, on the caller's thread. */
public final class FileDownload {

    private static final FileDownload INSTANCE = new FileDownload();

    private String folder;

    public static FileDownload getInstance() {
        return INSTANCE;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

    /** Fetches url into folder/fileName and tells the listener; blocks until done. */
    public void download(String url, String fileName, DownloadListener listener) {
        Progress progress = new Progress();
        progress.url = url;
        // With a null folder, File(null, name) resolves the name against the process's current
        // directory.
        File file = new File(folder, fileName);
        progress.filePath = file.getAbsolutePath();
        listener.onStart(progress);
        Request request = new Request.Builder().url(url).build();
        try (Response response = HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest().getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body is turned into an IOException, so it takes the
            // same error path as network failures.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no length, which keeps fraction at 0 until
            // finish; otherwise 4096 of 16384 bytes gives 0.25.
            progress.totalSize = body.contentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // FileOutputStream truncates any existing file of the same name.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
                    listener.onProgress(progress);
                }
            }
            progress.fraction = 1f;
            listener.onFinish(file, progress);
        } catch (Exception e) {
            progress.exception = e;
            // The catch also covers exceptions thrown by onProgress or onFinish, so a listener
            // failure deletes the file and turns into onError.
            file.delete();
            listener.onError(progress);
        }
    }
}
