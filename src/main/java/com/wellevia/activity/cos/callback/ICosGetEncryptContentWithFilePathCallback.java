package com.wellevia.activity.cos.callback;

/** Content encoding of a file: Base64, length and the path. */
public interface ICosGetEncryptContentWithFilePathCallback {
    void onSuccess(String fileBase64, long fileLength, String filePath);

    void onFail(int errCode, String errMsg);
}
