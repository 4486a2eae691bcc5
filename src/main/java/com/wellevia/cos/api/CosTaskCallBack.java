package com.wellevia.cos.api;

/**
 * Result of one storage task; progress is optional.
 */
public interface CosTaskCallBack<T> {
    void onSuccess(T result);

    void onFail(int code, String msg);

    default void onProgress(long complete, long target) {
    }
}
