/*
 * Callback pair that returns a string result on success, or a numeric code and a message on
 * failure.
 */
package com.wellevia.activity.callback;

public interface ResultCallback {
    void onSuccess(String result);

    void onFail(int code, String msg);
}
