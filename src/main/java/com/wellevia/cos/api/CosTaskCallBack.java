package com.wellevia.cos.api;

/**
 * Result of one storage task; progress is optional.
 */
public abstract class CosTaskCallBack<T> {
    public abstract void onSuccess(T result);

    public abstract void onFail(int code, String msg);

    public void onProgress(long complete, long target) {
    }
}
