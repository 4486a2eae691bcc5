/*
 * Logs whether the report call enqueued by a byte-array upload task succeeded; it only writes log
 * lines and passes nothing back to the uploader.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 上传文件(byte[])完成后上报访问地址的回调
 */
class DataReportCallback implements Callback {
    
    final DataUploadTaskCallback parent;
    
    public DataReportCallback(DataUploadTaskCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public void onFailure(Call call, Throwable throwable) {
        Logger.d("UploadAndDownloadManager getUploadHttpEngine throwable = " + throwable.getMessage());
    }
    
    @Override
    public void onResponse(Call call, Response response) {
        // Success needs a response with a body whose code, read as BaseHttpResponse, is 0; a null
        // body or any other code is logged as a failure.
        if (response != null
                && response.body() != null
                && ((BaseHttpResponse) response.body()).getCode() == 0) {
            Logger.d("UploadAndDownloadManager getUploadHttpEngine SUCCESS ");
        } else {
            Logger.d("UploadAndDownloadManager getUploadHttpEngine FAIL. response = " + response);
        }
    }
}
