package com.wellevia.activity.cos.callback;

/** Result of one video upload: cover and video addresses and the extra JSON. */
public interface ICosUploadVideoCallback {
    void onSuccess(String uuid, String coverUrl, String url);

    void onFail(String uuid, int errCode, String errMsg);
}
