/*
 * Receives the result of the server check that runs after an upload whose result asks for
 * verification, then reports to the uploader's parameter callback. A successful check passes on
 * the accessUrl and jsonInfo captured from the upload result, not the JSON the check returns. A
 * failed check fails the upload only when the path rule's mustUpload is 1; for any other value the
 * upload is still reported as successful.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.net.ApiCallback;
import com.wellevia.activity.utils.Logger;

class UploadCheckCallback implements ApiCallback {
    final UploadTaskCallback taskCallback;
    final String accessUrl;
    final String jsonInfo;

    public UploadCheckCallback(UploadTaskCallback taskCallback, String accessUrl, String jsonInfo) {
        this.taskCallback = taskCallback;
        this.accessUrl = accessUrl;
        this.jsonInfo = jsonInfo;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.d("UploadAndDownloadManager CosManager uploadImage getCheckResult onFail code = " + code + ", msg = " +
                msg);
        // Example: with mustUpload 0, a check that fails with any code still ends in onSuccess
        // with the stored accessUrl and jsonInfo.
        if (taskCallback.mustUpload == 1) {
            ICosUploadParamCallback callback = taskCallback.urlCallback.paramCallback;
            if (callback != null) {
                callback.onFail(taskCallback.urlCallback.uuid, code,
                        "CosManager.uploadImage getCosUploadUrl onFail, " + "msg : " + msg);
            }
        } else {
            ICosUploadParamCallback callback = taskCallback.urlCallback.paramCallback;
            if (callback != null) {
                callback.onSuccess(taskCallback.urlCallback.uuid, accessUrl, jsonInfo);
            }
        }
    }

    @Override
    public void onSuccess(String uuid, String finalJsonString) {
        Logger.d("UploadAndDownloadManager CosManager uploadImage getCheckResult onSuccess uuid = " + uuid +
                ", finalJsonString = " + finalJsonString);
        ICosUploadParamCallback callback = taskCallback.urlCallback.paramCallback;
        if (callback != null) {
            callback.onSuccess(uuid, accessUrl, jsonInfo);
        }
    }
}
