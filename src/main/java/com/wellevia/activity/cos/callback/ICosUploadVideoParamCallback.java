package com.wellevia.activity.cos.callback;

/** Result of one video upload: cover and video addresses and the extra JSON. */
public interface ICosUploadVideoParamCallback {
    void onSuccess(String uuid, String coverUrl, String url, String extendJson);

    void onFail(String uuid, int errCode, String errMsg);
}
