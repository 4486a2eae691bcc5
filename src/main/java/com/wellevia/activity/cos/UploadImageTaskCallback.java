/*
 * Receives the progress and final result of a COS image upload started by
 * ImageDataUploadUrlCallback. A result with isUploadUrl == 1 starts a server check through
 * DownloadHttpEngine, and UploadCheckResultCallback turns its answer into the caller's outcome.
 * Any other result goes straight to the caller. When reportEnabled is set, both COS failures and
 * non-null results are reported through the config manager.
 */
package com.wellevia.activity.cos;

import android.text.TextUtils;

import com.wellevia.activity.cos.callback.ICosUploadProgressParamCallback;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;

class UploadImageTaskCallback extends CosTaskCallBack {

    final ImageDataUploadUrlCallback uploadUrlCallback;
    /**
     * mustUpload comes from the path rule; a value of 1 makes a failed server check fail the
     * upload.
     */
    final int mustUpload;
    final boolean reportEnabled;

    public UploadImageTaskCallback(ImageDataUploadUrlCallback uploadUrlCallback, int mustUpload, boolean reportEnabled) {
        this.uploadUrlCallback = uploadUrlCallback;
        this.mustUpload = mustUpload;
        this.reportEnabled = reportEnabled;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadImage uploadResult onFail i = " + code + ", s = " + msg);
        // A COS failure keeps its code and is reported to the caller before the error report is
        // sent.
        if (this.uploadUrlCallback.callback != null) {
            this.uploadUrlCallback.callback.onFail(this.uploadUrlCallback.uuid, code, "CosManager.uploadImage onFail, cos : " + msg);
        }
        if (this.reportEnabled) {
            UploadAndDownloadManager.getConfigManager(uploadUrlCallback.manager).reportUploadError(uploadUrlCallback.bean, 1, false, code, msg);
        }
    }

    @Override
    public void onSuccess(Object o) {
        this.onUploadResult((UploadResult) o);
    }

    @Override
    public void onProgress(long complete, long target) {
        // Progress goes only to callbacks that implement the progress interface; other callbacks
        // get nothing.
        if (this.uploadUrlCallback.callback instanceof ICosUploadProgressParamCallback) {
            ((ICosUploadProgressParamCallback) this.uploadUrlCallback.callback).onProgress(complete, target);
        }

        Logger.e("UploadAndDownloadManager CosManager uploadImage onProgress complete= " + complete + ", target = " + target + ", uuid = " + this.uploadUrlCallback.uuid);
    }

    public void onUploadResult(UploadResult uploadResult) {
        Logger.e("UploadAndDownloadManager CosManager uploadImage onSuccess uploadResult = " + uploadResult);

        String tempUrl = "";
        String jsonString = "";
        // The URL and JSON are taken only when accessUrl is non-empty. A result with an empty
        // accessUrl still counts as success, but the caller gets empty strings.
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
            tempUrl = uploadResult.accessUrl;
            jsonString = uploadResult.jsonInfo;
        }
        Logger.e("UploadAndDownloadManager CosManager uploadImage tempUrl = " + tempUrl + ", jsonString = " + jsonString + ", mustUpload = " + this.mustUpload);
        if (uploadResult != null) {
            Logger.d("UploadAndDownloadManager CosManager uploadImage uploadResult.isUploadUrl = " + uploadResult.isUploadUrl);
            // The success report goes out for any non-null result, before and whatever the outcome
            // of the server check.
            if (this.reportEnabled) {
                UploadAndDownloadManager.getConfigManager(uploadUrlCallback.manager).reportUpload(uploadUrlCallback.bean, "", 1, false);
            }

            if (uploadResult.isUploadUrl == 1) {
                DownloadHttpEngine.checkUploadResult(this.uploadUrlCallback.uuid, tempUrl, this.uploadUrlCallback.bean.businessType, this.uploadUrlCallback.bean.appId, new UploadCheckResultCallback(this, tempUrl, jsonString));
            } else if (this.uploadUrlCallback.callback != null) {
                this.uploadUrlCallback.callback.onSuccess(this.uploadUrlCallback.uuid, tempUrl, jsonString);
            }
        } else if (this.uploadUrlCallback.callback != null) {
            // A null result is reported as -502, and no success report is sent.
            this.uploadUrlCallback.callback.onFail(this.uploadUrlCallback.uuid, -502, "CosManager.uploadImage onFail, uploadResult is null");
        }

    }
}
