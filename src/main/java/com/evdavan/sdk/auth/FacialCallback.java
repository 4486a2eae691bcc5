package com.evdavan.sdk.auth;

/**
 * Outcome of a face check: the ticket that proves it with the captured image, a failure, the
 * user leaving, or a request to run it again.
 */
public interface FacialCallback {
    void onSuccess(String ticket, byte[] image);

    void onFail(int code, String message);

    void onUserCancel();

    void onRetry();
}
