/*
 * Handles the storage outcome of a video upload started by VideoUploadUrlCallback. Unlike the file
 * and byte-array task callbacks, a success without an accessUrl is turned into a -502 failure, and
 * a real success returns the cover URL, access URL and JSON info to the caller. When isUploadUrl
 * is 1 the access URL is reported over HTTP with a VideoAccessUrlCallback. Failures forward the
 * code and, with logging on, are reported; progress goes only to callers implementing
 * ICosUploadVideoProgressParamCallback.
 */
package com.wellevia.activity.cos;

import android.text.TextUtils;

import com.wellevia.activity.cos.callback.ICosUploadVideoProgressParamCallback;
import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.Logger;
import com.wellevia.cos.api.CosTaskCallBack;
import com.wellevia.cos.api.result.UploadVideoResult;
import retrofit2.Call;

/**
 * 上传视频任务回调
 */
class VideoUploadTaskCallback extends CosTaskCallBack<UploadVideoResult> {
    
    final boolean enableLog;
    final int mustUpload;
    final VideoUploadUrlCallback parent;
    
    public VideoUploadTaskCallback(VideoUploadUrlCallback parent, int mustUpload, boolean enableLog) {
        this.parent = parent;
        this.mustUpload = mustUpload;
        this.enableLog = enableLog;
    }
    
    /**
     * Only a non-null result with a non-empty accessUrl counts as success; the upload report is
     * written before the caller is notified, the reverse of the order in the file task.
     */
    public void handleResult(UploadVideoResult result) {
        Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo onSuccess.");
        if (result != null && !TextUtils.isEmpty(result.accessUrl)) {
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo onSuccess. mustUpload = " + mustUpload);
            if (enableLog) {
                // The type value 2 is used for video reports, where the file and data tasks pass
                // 3.
                parent.manager.getConfigManager().reportUpload(parent.bean, result.accessUrl, 2, false);
            }
            
            if (parent.callback != null) {
                // A missing cover URL or jsonInfo becomes an empty string, so the caller never
                // receives null for either.
                String videoCoverUrl = (!TextUtils.isEmpty(result.videoCover) ? result.videoCover : "");
                Logger.d("UploadAndDownloadManager onSuccess uploadVideoResult.accessUrl = " + result.accessUrl + ", uploadVideoResult.jsonInfo = " + result.jsonInfo);
                parent.callback.onSuccess(parent.uuid, videoCoverUrl, result.accessUrl, result.jsonInfo != null ? result.jsonInfo : "");
            }
            
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo uploadVideoResult.isUploadUrl = " + result.isUploadUrl);
            // Unlike the file and data tasks, the uuid is not checked before this report is sent.
            if (result.isUploadUrl == 1) {
                Call cosApiService = DownloadHttpEngine.getUploadHttpEngine(parent.context, parent.uuid, result.accessUrl, parent.bean.businessType, parent.bean.appId);
                cosApiService.enqueue(new VideoAccessUrlCallback(this));
            }
        } else {
            Logger.d("UploadAndDownloadManager uploadVideoFromPath uploadVideo uploadVideoResult = " + result);
            if (parent.callback != null) {
                parent.callback.onFail(parent.uuid, -502, "upload video accessUrl error.");
            }
        }
    }
    
    @Override
    public void onFail(int code, String msg) {
        Logger.e("UploadAndDownloadManager CosManager uploadVideo onFail i = " + code + ", s = " + msg + ", uuid = " + parent.uuid);
        if (parent.callback != null) {
            parent.callback.onFail(parent.uuid, code, "upload video error, cos : " + msg);
        }
        if (enableLog) {
            parent.manager.getConfigManager().reportUploadError(parent.bean, 2, false, code, msg);
        }
    }
    
    @Override
    public void onProgress(long complete, long target) {
        if (parent.callback instanceof ICosUploadVideoProgressParamCallback) {
            ICosUploadVideoProgressParamCallback uploadProgressCallback = (ICosUploadVideoProgressParamCallback) parent.callback;
            uploadProgressCallback.onProgress(complete, target);
        }
        Logger.d("UploadAndDownloadManager CosManager uploadVideo onProgress complete = " + complete + ", target = " + target + ", uuid = " + parent.uuid);
    }
    
    @Override
    public void onSuccess(UploadVideoResult result) {
        handleResult(result);
    }

}
