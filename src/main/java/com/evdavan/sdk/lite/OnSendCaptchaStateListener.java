package com.evdavan.sdk.lite;

/**
 * Whether a verification code was sent.
 */
public interface OnSendCaptchaStateListener {
    void onSuccess();

    void onFail(int code, String message);
}
