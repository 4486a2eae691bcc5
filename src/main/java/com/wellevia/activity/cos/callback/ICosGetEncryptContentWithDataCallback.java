package com.wellevia.activity.cos.callback;

/** Content encoding of bytes: Base64, length and the bytes. */
public interface ICosGetEncryptContentWithDataCallback {
    void onSuccess(String fileBase64, long fileLength, byte[] fileBytes);

    void onFail(int errCode, String errMsg);
}
