/*
 * Receives a typed success result, or an error code with a message.
 */
package com.wellevia.android.library.crashsdk.net;

public interface DataCallback <T> {
    void onSuccess(T responseJson);

    void onError(int code, String errorMsg);
}
