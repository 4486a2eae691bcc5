/*
 * Receives the object storage SDK's events for one download and turns the downloaded bytes into
 * the caller's result. Without needFilePath, the bytes are put into ImageCacheManager under
 * cacheKey and handed straight to the caller. With needFilePath, the bytes are written to disk by
 * a background SaveFileTask when a filePath is given, and they are also saved through
 * ImageCacheManager. The CacheCallback for that save reports only when no filePath was given.
 * Every outcome ends in callbackOnSuccess or callbackOnFail with this object's releaseLatch and
 * latch, which the helper tasks also read from these fields.
 */
package com.wellevia.activity.cos;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.cos.callback.ICosDownloadCallback;
import com.wellevia.activity.cache.FileCacheManager;
import com.wellevia.activity.cache.ImageCacheManager;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;

import java.io.File;
import java.util.concurrent.CountDownLatch;

/**
 * 下载回调
 */
class DownloadTaskCallback extends CosTaskCallBack {
    final UploadAndDownloadManager manager;
    final CosDownloadBean downloadBean;
    final String uuid;
    final Context appContext;
    final ICosDownloadCallback callback;
    /**
     * Forwarded with latch to every completion helper, including those called from SaveFileTask,
     * its result tasks and CacheCallback.
     */
    final boolean releaseLatch;
    final CountDownLatch latch;
    /**
     * Key under which the bytes are stored in ImageCacheManager, used by both the put and the
     * saveFile paths.
     */
    final String cacheKey;

    public DownloadTaskCallback(UploadAndDownloadManager manager, CosDownloadBean downloadBean, String uuid,
                                Context appContext, ICosDownloadCallback callback, boolean releaseLatch,
                                CountDownLatch latch, String cacheKey) {
        this.manager = manager;
        this.downloadBean = downloadBean;
        this.uuid = uuid;
        this.appContext = appContext;
        this.callback = callback;
        this.releaseLatch = releaseLatch;
        this.latch = latch;
        this.cacheKey = cacheKey;
    }


    public void handleDownloadBytes(byte[] bytes) {
        Logger.d("UploadAndDownloadManager CosRequestQueue resultUrl onSuccess bytes = " + bytes +
                ", needFilePath = " + downloadBean.needFilePath +
                ", bean.filePath = " + downloadBean.filePath + ", finalUUID = " + uuid
        );
        // Null or empty bytes are reported as failure -502, and nothing is written to the cache.
        if (bytes != null && bytes.length > 0) {

            boolean needFilePath = downloadBean.needFilePath;
            boolean hasFilePath = false;
            // With no file path required, the caller gets the raw bytes and an empty path string.
            if (!needFilePath) {
                ImageCacheManager.getInstance().put(cacheKey, bytes);
                UploadAndDownloadManager.callbackOnSuccess(manager, callback, downloadBean, "", bytes, releaseLatch, latch);
            } else {
                // When needFilePath is set but filePath is empty, the disk write is skipped;
                // hasFilePath stays false, so the cache save below is the one that reports.
                if (!TextUtils.isEmpty(downloadBean.filePath)) {
                    hasFilePath = true;
                    FileCacheManager cacheManager = UploadAndDownloadManager.getCacheManager(manager);
                    // FileCacheManager builds the destination from the app context, the requested
                    // filePath and the download url.
                    String filePath =
                            cacheManager.buildFilePath(appContext, downloadBean.filePath, downloadBean.url);
                    File file = new File(filePath);
                    Logger.d("UploadAndDownloadManager downloadImageFromCos filePath. namedFilePath = " + filePath);
                    // The parent directory must exist before SaveFileTask creates its temp file
                    // there; the write then runs off the calling thread through ThreadUtils.
                    if (FileUtils.makeDirs(file.getParentFile())) {
                        ThreadUtils.execute(new SaveFileTask(this, filePath, file, bytes));
                    } else {
                        // 文件夹创建失败
                        UploadAndDownloadManager.callbackOnFail(manager, callback, downloadBean,
                                -502,
                                "Image downloadBytes : " + filePath + " mkdir fail.", releaseLatch, latch);
                    }
                }

                // Runs in both filePath cases; when hasFilePath is true, its CacheCallback stays
                // silent, so only the disk write path reports to the caller.
                ImageCacheManager.getInstance().saveFile(cacheKey, downloadBean.url, bytes, new CacheCallback(this, hasFilePath));
            }
        } else {
            UploadAndDownloadManager.callbackOnFail(manager, callback, downloadBean,
                    -502, "downloadResult is wrong", releaseLatch, latch);
        }
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosRequestQueue resultUrl onFail i = " + code + ", s = " + msg);
        UploadAndDownloadManager.callbackOnFail(manager, callback, downloadBean,
               code, "CosManager.downloadBytes resultUrl onFail, " +
                "cos : " + msg, releaseLatch, latch);

    }

    @Override
    public void onProgress(long complete, long target) {
        Logger.e("UploadAndDownloadManager CosManager downloadImageFromCos onProgress complete = " + complete + ", " +
                "target = " + target + ", uuid = " + uuid);
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK delivers the result as Object; for downloads it is cast to byte[], and a value
        // of another type would throw ClassCastException here.
        handleDownloadBytes( (byte[]) o);
    }
}
