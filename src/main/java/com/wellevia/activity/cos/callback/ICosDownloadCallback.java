package com.wellevia.activity.cos.callback;

/** Result of one storage download: the file's name or path and its bytes. */
public interface ICosDownloadCallback {
    void onSuccess(String uuid, String name, byte[] bytes);

    void onFail(String uuid, int errCode, String errMsg);
}
