package com.brimemex.fatigue.callback;

/**
 * Result of an extension API request: onSuccess with the parsed answer and its message, onFail
 * when the server answers with an error code, onError when the request itself failed.
 */
public interface ApiCallback<T> {
    void onSuccess(T response, String msg);

    void onFail(int code, String msg);

    void onError(int code, String msg);
}
