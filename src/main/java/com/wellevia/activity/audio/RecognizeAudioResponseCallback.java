/*
 * Retrofit callback that turns the remote check's answer into a result for the recognition caller.
 * A transport failure gives -502 with the throwable's message. A missing response, body or result
 * also gives -502. A result field of 0 gives onSuccess with the URL and returned content. Any
 * other result value gives -512.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.bean.BaseHttpResponse;
import com.wellevia.activity.bean.open.GMECheckTextResult;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 识别音频的网络请求回调
 */
class RecognizeAudioResponseCallback implements Callback<BaseHttpResponse<GMECheckTextResult>> {
    final RecognizeAudioGmeCallback gmeCallback;

    public RecognizeAudioResponseCallback(RecognizeAudioGmeCallback gmeCallback) {
        this.gmeCallback = gmeCallback;
    }

    @Override
    public void onFailure(Call<BaseHttpResponse<GMECheckTextResult>> call, Throwable t) {
        Logger.d("checkRecognizeUrl throwable = " + t.getMessage());
        if (gmeCallback.task.callback != null) {
            gmeCallback.task.callback.onFail(-502, "The audit remote service failed. throwable = " + t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<BaseHttpResponse<GMECheckTextResult>> call,
                           Response<BaseHttpResponse<GMECheckTextResult>> response) {
        Logger.d("checkRecognizeUrl onResponse = " + response);
        // Each level is null-checked before the next is read, so a partial response falls to the
        // -502 branch instead of throwing.
        if (response != null && response.body() != null && response.body().getResult() != null) {
            Logger.d("checkRecognizeUrl response = "
                    + JsonUtil.toJson(response.body()));
            // For example, result 0 passes content through to onSuccess, while a result of 3
            // becomes -512 "The audit failed."
            if (response.body().getResult().getResult() == 0) {
                if (gmeCallback.task.callback != null) {
                    gmeCallback.task.callback.onSuccess(gmeCallback.task.url,
                            response.body().getResult().getContent());
                }
            } else {
                if (gmeCallback.task.callback != null) {
                    gmeCallback.task.callback.onFail(-512, "The audit failed.");
                }
            }
        } else {
            if (gmeCallback.task.callback != null) {
                gmeCallback.task.callback.onFail(-502, "The audit remote service failed.");
            }
        }
    }
}
