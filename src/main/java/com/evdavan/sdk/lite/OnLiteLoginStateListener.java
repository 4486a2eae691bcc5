package com.evdavan.sdk.lite;

/**
 * Login progress for a host that logs in without the SDK's screens: the same codes as
 * EvdavanPlatform.OnLoginListener, with a message.
 */
public interface OnLiteLoginStateListener {
    void onLoginStateChanged(int code, String message);
}
