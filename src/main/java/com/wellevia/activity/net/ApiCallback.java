/*
 * Callback for a request: success message and result, or error code and message.
 */
package com.wellevia.activity.net;

public interface ApiCallback {
    void onSuccess(String msg, String result);

    void onFail(int errorCode, String errorMsg);
}
