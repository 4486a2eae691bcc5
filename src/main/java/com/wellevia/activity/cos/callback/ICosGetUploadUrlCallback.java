package com.wellevia.activity.cos.callback;

/** The upload address of a business type. */
public interface ICosGetUploadUrlCallback {
    void onSuccess(String url);

    void onFail(int errCode, String errMsg);
}
