/*
 * Receives the storage task outcome for a byte-array upload started by DataUploadUrlCallback, and
 * reads the caller callback, uuid, bean, context and manager through that parent. On success it
 * gives the caller the access URL, records an upload report when logging is on, and may enqueue an
 * HTTP call reporting the URL, whose reply DataReportCallback only logs. On failure it forwards
 * the code and message and, with logging on, reports the error; progress reaches only callers that
 * implement ICosUploadProgressCallback.
 */
package com.wellevia.activity.cos;

import android.text.TextUtils;

import com.wellevia.activity.cos.callback.ICosUploadProgressCallback;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadResult;
import retrofit2.Call;

/**
 * 上传文件(byte[])任务回调
 */
class DataUploadTaskCallback extends CosTaskCallBack<UploadResult> {
    
    final boolean enableLog;
    /**
     * Read from the path rule's getIsMustUpload; here it only appears in a log line and does not
     * change the flow.
     */
    final int mustUpload;
    final DataUploadUrlCallback parent;
    
    public DataUploadTaskCallback(DataUploadUrlCallback parent, int mustUpload, boolean enableLog) {
        this.parent = parent;
        this.mustUpload = mustUpload;
        this.enableLog = enableLog;
    }
    
    /**
     * The caller is told of success before either report is made; a null result or an empty
     * accessUrl still counts as success, with an empty string as the URL.
     */
    public void handleResult(UploadResult uploadResult) {
        Logger.d("UploadAndDownloadManager CosManager uploadFile onSuccess uploadResult = " + uploadResult);
        String tempUrl = "";
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.accessUrl)) {
            tempUrl = uploadResult.accessUrl;
        }
        Logger.d("UploadAndDownloadManager CosManager uploadFile tempUrl = " + tempUrl + ", mustUpload = " + mustUpload);
        if (parent.callback != null) {
            parent.callback.onSuccess(parent.uuid, tempUrl);
        }
        if (enableLog) {
            parent.manager.getConfigManager().reportUpload(parent.bean, tempUrl, 3, false);
        }
        
        if (uploadResult != null) {
            Logger.d("UploadAndDownloadManager uploadFile uploadResult.isUploadUrl = " + uploadResult.isUploadUrl);
            // Reporting the URL needs a non-empty uuid and isUploadUrl equal to 1; with an empty
            // uuid no report is sent.
            if (!TextUtils.isEmpty(parent.uuid) && uploadResult.isUploadUrl == 1) {
                Call cosApiService = DownloadHttpEngine.getUploadHttpEngine(parent.context, parent.uuid, tempUrl, parent.bean.businessType, parent.bean.appId);
                cosApiService.enqueue(new DataReportCallback(this));
            }
        }
    }
    
    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadFile uploadResult onFail i = " + code + ", s = " + msg);
        if (parent.callback != null) {
            parent.callback.onFail(parent.uuid, code, "CosManager.uploadFile onFail, cos : " + msg);
        }
        if (enableLog) {
            parent.manager.getConfigManager().reportUploadError(parent.bean, 3, false, code, msg);
        }
    }
    
    @Override
    public void onProgress(long complete, long target) {
        if (parent.callback instanceof ICosUploadProgressCallback) {
            ICosUploadProgressCallback uploadProgressCallback = (ICosUploadProgressCallback) parent.callback;
            uploadProgressCallback.onProgress(complete, target);
        }
        Logger.e("UploadAndDownloadManager CosManager uploadFile onProgress complete = " + complete + ", target = " + target + ", uuid = " + parent.uuid);
    }
    
    @Override
    public void onSuccess(UploadResult uploadResult) {
        handleResult(uploadResult);
    }
}
