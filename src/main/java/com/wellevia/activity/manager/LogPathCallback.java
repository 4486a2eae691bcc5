/*
 * Retrofit callback for the path-rule request started by DebugLogUploader.uploadLogFile, carrying
 * that request's context, attachment info and JavaScript callback. On code 0 with a rule, it
 * parses the rule's log path JSON. If an Android sub path is set, it hands off to ZipUploadTask on
 * the single worker thread. Every other outcome is reported through DebugLogUploader.forwardError.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.DebugLogUploadPathRule;
import com.wellevia.activity.models.AttachmentInfo;
import com.wellevia.activity.thread.SingleThreadRunner;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings({"rawtypes", "rawtypes", "unchecked"})
class LogPathCallback implements Callback<BaseHttpResponse<DebugLogUploadPathRule>> {

    // These fields are read by ZipUploadTask to continue the same request on the worker thread.
    final DebugLogUploader debugLogUploader;
    final Context context;
    final AttachmentInfo info;
    final JsCallback callback;

    public LogPathCallback(DebugLogUploader debugLogUploader, Context context, AttachmentInfo info, JsCallback callback) {
        this.debugLogUploader = debugLogUploader;
        this.context = context;
        this.info = info;
        this.callback = callback;
    }
    @Override
    public void onFailure(Call<BaseHttpResponse<DebugLogUploadPathRule>> call, Throwable throwable) {
        // Transport failures are reported as -502 with the throwable message.
        Logger.d("uploadLogFile onResponse throwable = " + throwable.getMessage());
        DebugLogUploader.forwardError(DebugLogUploader.getInstance(), -502, "throwable = " + throwable.getMessage(), callback);
    }

    @Override
    public void onResponse(Call<BaseHttpResponse<DebugLogUploadPathRule>> call, Response<BaseHttpResponse<DebugLogUploadPathRule>> response) {
        Logger.d("uploadLogFile onResponse = " + response);
        // A missing response or body is reported as -502.
        if (response == null || response.body() == null) {
            Logger.d("uploadLogFile onResponse is wrong.");
            DebugLogUploader.forwardError(DebugLogUploader.getInstance(), -502, "api/app/pathRule interface response is null.", callback);
            return;
        }
        Logger.d("uploadLogFile response.body() = " + JsonUtil.toJson(response.body()));
        if (response.body().getCode() == 0) {
            if (response.body().getResult() != null) {
                DebugLogUploadPathRule patheRule = response.body().getResult();
                String message = "";
                if (patheRule != null) {
                    // The log path arrives as a JSON string inside the rule and is parsed here.
                    // Its Android entry is the comma-separated sub path list that zipAndUploadLogs
                    // resolves.
                    DebugLogUploadPathRule.LogPath logPath = JsonUtil.fromJson(patheRule.getLogPath(), DebugLogUploadPathRule.LogPath.class);
                    if (logPath != null && !TextUtils.isEmpty(logPath.getAndroid())) {
                        // Zipping and file access run on the single-thread runner, off this
                        // callback's thread.
                        SingleThreadRunner.runOnSingleThread(new ZipUploadTask(this, logPath));
                    } else {
                        message = "DebugLogUploadPathRule.LogPath is null.";
                        Logger.e(message);
                        DebugLogUploader.forwardError(DebugLogUploader.getInstance(), -502, message, callback);
                    }
                } else {
                    message = "DebugLogUploadPathRule is null.";
                    Logger.e(message);
                    DebugLogUploader.forwardError(DebugLogUploader.getInstance(), response.body().getCode(), message, callback);
                }
            } else {
                Logger.e("DebugLogUploadPathRule is null.");
                DebugLogUploader.forwardError(DebugLogUploader.getInstance(), -502, "DebugLogUploadPathRule is null.", callback);
            }
        } else {
            // Non-zero server codes are forwarded unchanged, together with the server's message.
            DebugLogUploader.forwardError(DebugLogUploader.getInstance(), response.body().getCode(), response.body().getMessage(), callback);
        }
    }
}
