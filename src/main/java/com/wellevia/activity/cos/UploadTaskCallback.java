/*
 * Receives the object storage SDK's events for one upload and delivers the outcome to the
 * uploader's ICosUploadParamCallback, which is held by the UploadUrlCallback that started the
 * upload. On success, the result's access URL and JSON info are either passed straight on or, when
 * isUploadUrl is 1, first checked with the server through DownloadHttpEngine and
 * UploadCheckCallback. When the path rule enables logging, successes and failures are also
 * reported to the config manager.
 */
package com.wellevia.activity.cos;

import android.text.TextUtils;

import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.cos.callback.ICosUploadProgressParamCallback;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;

/**
 * Cos sdk 上传回调
 */
class UploadTaskCallback extends CosTaskCallBack {
    final UploadUrlCallback urlCallback;
    /**
     * Copied from the path rule; 1 makes a failed server check fail the upload, and any other
     * value lets the upload succeed.
     */
    final int mustUpload;
    /**
     * True when the path rule's isEnableLog is 1; it controls the success and error reports sent
     * to the config manager.
     */
    final boolean reportEnabled;

    public UploadTaskCallback(UploadUrlCallback urlCallback, int mustUpload, boolean reportEnabled) {
        this.urlCallback = urlCallback;
        this.mustUpload = mustUpload;
        this.reportEnabled = reportEnabled;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadImage uploadResult " + "onFail i = " + code + ", s = " + msg);
        ICosUploadParamCallback callback = urlCallback.paramCallback;
        if (callback != null) {
            callback.onFail(urlCallback.uuid, code, "CosManager.uploadImage onFail, " + "cos : " + msg);
        }

        // cos 上传失败上报
        if (reportEnabled) {
            UploadAndDownloadManager.getConfigManager(urlCallback.manager).reportUploadError(urlCallback.uploadBean,
                    1, false, code, msg);
        }
    }

    public void handleUploadResult(UploadResult uploadResult) {
        Logger.d("UploadAndDownloadManager uploadImage CosManager uploadImage onSuccess uploadResult = " + uploadResult);
        String tempUrl = "";
        String jsonString = "";
        // A result with an empty accessUrl leaves tempUrl and jsonString empty but still counts as
        // non-null below, so the caller can receive success with empty strings.
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
            tempUrl = uploadResult.accessUrl;
            jsonString = uploadResult.jsonInfo;
            Logger.d("UploadAndDownloadManager uploadImage uploadResult.accessUrl = " + uploadResult.accessUrl +
                    ", jsonString = " + jsonString);

        }
        Logger.d("UploadAndDownloadManager CosManager uploadImage tempUrl" + uploadResult + ", mustUpload = " +
                mustUpload);
        if (uploadResult != null) {
            Logger.d("UploadAndDownloadManager CosManager uploadImage uploadResult.isUploadUrl = " +
                    uploadResult.isUploadUrl);
            // cos 上传成功上报
            if (reportEnabled) {
                // The report uses uploadResult.accessUrl directly, which can be empty according to
                // the check above.
                UploadAndDownloadManager.getConfigManager(urlCallback.manager).reportUpload(urlCallback.uploadBean,
                        uploadResult.accessUrl, 1, false);
            }

            // Only the value 1 triggers the server check; any other value reports success
            // immediately.
            if (uploadResult.isUploadUrl == 1) {
                //如果为true，调用check接口检查是否上传成功
                DownloadHttpEngine.checkUploadResult(urlCallback.uuid, tempUrl, urlCallback.uploadBean.businessType, urlCallback.uploadBean.appId,new UploadCheckCallback(this, tempUrl, jsonString));
            } else {
                ICosUploadParamCallback callback = urlCallback.paramCallback;
                if (callback != null) {
                    callback.onSuccess(urlCallback.uuid, tempUrl, jsonString);
                }
            }
        } else {
            ICosUploadParamCallback callback = urlCallback.paramCallback;
            if (callback != null) {
                callback.onFail(urlCallback.uuid, -502,
                        "CosManager.uploadImage onFail, "  +
                        "uploadResult is null");
            }
        }
    }

    @Override
    public void onProgress(long complete, long target) {
        ICosUploadParamCallback callback = urlCallback.paramCallback;
        // Progress reaches the caller only if its callback also implements the progress interface;
        // otherwise progress is only logged.
        if (callback instanceof ICosUploadProgressParamCallback) {
            ((ICosUploadProgressParamCallback) callback).onProgress(complete, target);
        }
        Logger.e("UploadAndDownloadManager CosManager uploadImage onProgress complete= " + complete + ", target = " +
                target + ", uuid = " + urlCallback.uuid);
    }

    @Override
    public void onSuccess(Object o) {
        // The SDK delivers the result as Object and it is cast to UploadResult; a null value
        // passes the cast and takes the -502 branch in handleUploadResult.
        handleUploadResult( (UploadResult) o);
    }
}
