package com.wellevia.activity.cos.callback;

/** Result of one file upload. */
public interface ICosUploadCallback {
    void onSuccess(String uuid, String url);

    void onFail(String uuid, int errCode, String errMsg);
}
