package com.evdavan.sdk.lite;

/**
 * Answer of a lite API call: the data, or the service's code and message.
 */
public interface EvdavanResponseCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String message);
}
