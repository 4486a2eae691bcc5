package com.wellevia.cos.api;

/**
 * Result of encoding a file's content (an EncodeResult).
 */
public interface CosEncodeCallBack {
    void onSuccess(Object result);

    void onFail(int code, String msg);
}
