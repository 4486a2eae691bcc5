package com.evdavan.sdk.api;

/**
 * Outcome of an account-service task: the data on success, or the service's code and message.
 */
public interface ResultCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
