/*
 * Handles the COS byte download started by CosDownloadUrlCallback. Non-empty bytes are stored in
 * ImageCacheManager under the url callback's cacheKey. When the bean asks for a file path, they
 * are cached as a file and CosDownloadCacheCallback finishes the request. Otherwise they are
 * cached as bytes and returned right away with an empty path. COS failures keep their code; a null
 * or empty result becomes -502.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.cache.ImageCacheManager;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;

class CosDownloadTaskCallback extends CosTaskCallBack {

    final CosDownloadUrlCallback urlCallback;

    public CosDownloadTaskCallback(CosDownloadUrlCallback urlCallback) {
        this.urlCallback = urlCallback;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosRequestQueue businessType onFail i = " + code + ", s = " + msg);
        String errorMsg = "CosManager.downloadBytes uniFileName onFail, cos : " + msg;
        // The COS error code goes through unchanged; only the message gets a prefix.
        UploadAndDownloadManager.callbackOnFail(this.urlCallback.manager, this.urlCallback.downloadCallback, this.urlCallback.downloadBean, code, errorMsg, this.urlCallback.releaseLatch, this.urlCallback.latch);
    }

    @Override
    public void onSuccess(Object o) {
        // The success payload is cast to byte[], so COS must deliver bytes for this callback.
        this.onDownloadBytes((byte[]) o);
    }

    public void onDownloadBytes(byte[] result) {
        Logger.d("UploadAndDownloadManager CosRequestQueue businessType onSuccess bytes = " + result + ", needFilePath = " + this.urlCallback.downloadBean.needFilePath);

        if (result != null && result.length > 0) {
            if (this.urlCallback.downloadBean.needFilePath) {
                ImageCacheManager.getInstance().cacheImageFile(this.urlCallback.cacheKey, this.urlCallback.downloadBean.url, result, new CosDownloadCacheCallback(this));
            } else {
                // In the byte case the bytes are cached, then returned to the caller with an empty
                // file path.
                ImageCacheManager.getInstance().cacheImageBytes(this.urlCallback.cacheKey, result);
                UploadAndDownloadManager.callbackOnSuccess(this.urlCallback.manager, this.urlCallback.downloadCallback, this.urlCallback.downloadBean, "", result, this.urlCallback.releaseLatch, this.urlCallback.latch);
            }
        } else {
            String errorMsg = "downloadResult is wrong";
            UploadAndDownloadManager.callbackOnFail(this.urlCallback.manager, this.urlCallback.downloadCallback, this.urlCallback.downloadBean, -502, errorMsg, this.urlCallback.releaseLatch, this.urlCallback.latch);
        }
    }
}
