/*
 * Final stage of a download that needs a file path. The downloaded bytes have been handed to the
 * image cache to write to a file, and this callback turns the cache's answer into success or
 * failure on the download callback. It reaches all request state through the
 * CosDownloadTaskCallback and its CosDownloadUrlCallback. Each outcome passes releaseLatch and
 * latch on to the manager's shared report helpers.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.bean.open.CosDownloadBean;
import com.wellevia.activity.callback.ImageCacheCallback;
import com.wellevia.activity.cos.callback.ICosDownloadCallback;
import com.wellevia.activity.utils.Logger;

import java.io.File;

class CosDownloadCacheCallback implements ImageCacheCallback {

    final CosDownloadTaskCallback taskCallback;

    public CosDownloadCacheCallback(CosDownloadTaskCallback taskCallback) {
        this.taskCallback = taskCallback;
    }

    @Override
    public void onFail(String key, String message) {
        // The cache's message is wrapped, and every cache failure is reported as -502.
        String errorMsg = "ImageCacheManager cache fail, ImageCacheManager : " + message;
        UploadAndDownloadManager.callbackOnFail(this.taskCallback.urlCallback.manager, this.taskCallback.urlCallback.downloadCallback, this.taskCallback.urlCallback.downloadBean, -502, errorMsg, this.taskCallback.urlCallback.releaseLatch, this.taskCallback.urlCallback.latch);
    }

    @Override
    public void onSuccess(String key, String filePath, byte[] bytes) {

        // The cache's success is accepted only if a file exists at filePath; otherwise it is
        // reported as a -502 failure.
        if (new File(filePath).exists()) {
            UploadAndDownloadManager manager = this.taskCallback.urlCallback.manager;
            ICosDownloadCallback downloadCallback = this.taskCallback.urlCallback.downloadCallback;
            CosDownloadBean downloadBean = this.taskCallback.urlCallback.downloadBean;
            byte[] lock = UploadAndDownloadManager.getLock(this.taskCallback.urlCallback.manager);
            // The success report carries the file path; the bytes handed back by the cache are not
            // forwarded.
            UploadAndDownloadManager.callbackOnSuccess(manager, downloadCallback, downloadBean, filePath, lock, this.taskCallback.urlCallback.releaseLatch, this.taskCallback.urlCallback.latch);
        } else {
            Logger.d("UploadAndDownloadManager ImageCacheManager cache fail");
            String errorMsg = "ImageCacheManager cache fail";
            UploadAndDownloadManager.callbackOnFail(this.taskCallback.urlCallback.manager, this.taskCallback.urlCallback.downloadCallback, this.taskCallback.urlCallback.downloadBean, -502, errorMsg, this.taskCallback.urlCallback.releaseLatch, this.taskCallback.urlCallback.latch);
        }
    }
}
