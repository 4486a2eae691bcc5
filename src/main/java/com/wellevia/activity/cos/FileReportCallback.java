/*
 * Logs the result of the report call that a file-path upload task enqueues after a successful
 * upload, writing a failed response as JSON; nothing is passed back to the uploader.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传文件完成后上报访问地址的回调
 */
class FileReportCallback implements Callback {
    
    final FileUploadTaskCallback parent;
    
    public FileReportCallback(FileUploadTaskCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onFailure(Call call, Throwable throwable) {
        Logger.e("UploadAndDownloadManager uploadFile getUploadHttpEngine throwable = " + throwable.getMessage());
    }
    
    @Override
    public void onResponse(Call call, Response response) {
        // Only a present response with a body whose code, read as BaseHttpResponse, is 0 counts as
        // success; anything else is logged as a failure.
        if (response != null
                && response.body() != null
                && ((BaseHttpResponse) response.body()).getCode() == 0) {
            Logger.e("UploadAndDownloadManager uploadFile getUploadHttpEngine SUCCESS ");
        } else {
            Logger.e("UploadAndDownloadManager uploadFile getUploadHttpEngine FAIL. response = " + JsonUtil.toJson(response));
        }
    }
}
