package com.brimemex.cloudgame.client_core.biz.download;

/**
 * Events of one DownloadService download, on the main thread: progress in percent, an error
 * (HTTP status, or -1 when the transfer failed), or the path of the finished file.
 */
public interface DownloadListener {
    void onProgress(int progress);

    void onError(int code, String msg);

    void onComplete(String filePath);
}
