/*
 * Relays the outcome of an ImageCacheManager file save back to the download caller, but only when
 * the download was not also written to a caller-named file path. It gets the manager, callback,
 * bean and latch settings from the DownloadTaskCallback that started the save. Every result goes
 * through UploadAndDownloadManager's shared success and failure helpers.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.callback.ImageCacheCallback;
import com.wellevia.activity.utils.Logger;

import java.io.File;

class CacheCallback implements ImageCacheCallback {
    final DownloadTaskCallback downloadTask;
    /**
     * True when SaveFileTask is writing to the caller's own path and reports that result itself;
     * both methods here then stay silent, so the disk write path is the one that reports.
     */
    final boolean hasFilePath;

    public CacheCallback(DownloadTaskCallback downloadTask, boolean hasFilePath) {
        this.downloadTask = downloadTask;
        this.hasFilePath = hasFilePath;
    }

    @Override
    public void onFail(String key, String msg) {
        if (!hasFilePath) {
            UploadAndDownloadManager.callbackOnFail(downloadTask.manager, downloadTask.callback, downloadTask.downloadBean,
                    -502,
                    "ImageCacheManager cache fail, "
                                    + "ImageCacheManager : "
                                    + msg,
                    downloadTask.releaseLatch, downloadTask.latch);
        }
    }

    @Override
    public void onSuccess(String key, String cacheSavePath, byte[] cacheData) {
        Logger.d("ImageCacheManager onSuccess filePath=" + cacheSavePath);
        if (!hasFilePath) {
            File file = new File(cacheSavePath);
            // The cache's success is checked against the disk: the saved path must exist before it
            // is passed on as the result, otherwise failure -502 is reported.
            if (file.exists()) {
                UploadAndDownloadManager.callbackOnSuccess(downloadTask.manager, downloadTask.callback, downloadTask.downloadBean,
                        cacheSavePath, UploadAndDownloadManager.getLock(downloadTask.manager),
                        downloadTask.releaseLatch, downloadTask.latch);
            } else {
                Logger.d("UploadAndDownloadManager ImageCacheManager cache fail");
                UploadAndDownloadManager.callbackOnFail(downloadTask.manager, downloadTask.callback, downloadTask.downloadBean, -502,
                        "ImageCacheManager cache fail", downloadTask.releaseLatch, downloadTask.latch);
            }
        }
    }
}
