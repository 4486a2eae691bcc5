/*
 * Handles the server check that runs after a COS image upload whose result has isUploadUrl == 1,
 * and decides what the caller finally receives. The caller gets the access URL and JSON info
 * captured at upload time when the check succeeds. It gets them too when the check fails but the
 * rule does not require it.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.net.ApiCallback;
import com.wellevia.activity.utils.Logger;

class UploadCheckResultCallback implements ApiCallback {

    final UploadImageTaskCallback imageTask;
    final String accessUrl;
    final String jsonInfo;

    public UploadCheckResultCallback(UploadImageTaskCallback imageTask, String accessUrl, String jsonInfo) {
        this.imageTask = imageTask;
        this.accessUrl = accessUrl;
        this.jsonInfo = jsonInfo;
    }

    @Override
    public void onFail(int errorCode, String s) {
        Logger.d("UploadAndDownloadManager CosManager uploadImage getCheckResult onFail code = " + errorCode + ", msg = " + s);

        // With mustUpload 1, a failed check fails the whole upload with the check's code. Any
        // other value treats the upload as done.
        if (this.imageTask.mustUpload == 1) {
            if (this.imageTask.uploadUrlCallback.callback != null) {
                this.imageTask.uploadUrlCallback.callback.onFail(this.imageTask.uploadUrlCallback.uuid, errorCode, "CosManager.uploadImage getCosUploadUrl onFail, msg : " + s);
            }
        } else if (this.imageTask.uploadUrlCallback.callback != null) {
            this.imageTask.uploadUrlCallback.callback.onSuccess(this.imageTask.uploadUrlCallback.uuid, this.accessUrl, this.jsonInfo);
        }
    }

    @Override
    public void onSuccess(String uuid, String finalJsonString) {
        Logger.d("UploadAndDownloadManager CosManager uploadImage getCheckResult onSuccess uuid = " + uuid + ", finalJsonString = " + finalJsonString);

        if (this.imageTask.uploadUrlCallback.callback != null) {
            // The uuid reported here is the one the check returns, not the stored uuid used on the
            // failure path.
            this.imageTask.uploadUrlCallback.callback.onSuccess(uuid, this.accessUrl, this.jsonInfo);
        }
    }
}
