/*
 * Logs the result of a Retrofit call for a video's access URL. It writes log lines only and passes
 * nothing back to VideoUploadTaskCallback or any caller.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VideoAccessUrlCallback implements Callback {
    final VideoUploadTaskCallback videoTask;

    public VideoAccessUrlCallback(VideoUploadTaskCallback videoTask) {
        this.videoTask = videoTask;
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        Logger.e("UploadAndDownloadManager uploadVideo getUploadHttpEngine accessUrl throwable = " + throwable.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        String msg;
        // A null response, a null body or a non-zero code in the body counts as failure. The cast
        // assumes the call's body type is BaseHttpResponse.
        if (response == null || response.body() == null || ((BaseHttpResponse) response.body()).getCode() != 0) {
            msg = "UploadAndDownloadManager uploadVideo getUploadHttpEngine accessUrl FAIL. response = " + response;
        } else {
            msg = "UploadAndDownloadManager uploadVideo getUploadHttpEngine accessUrl SUCCESS ";
        }

        Logger.e(msg);
    }
}
