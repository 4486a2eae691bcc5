package com.evdavan.sdk.ui.login.onekey;

/**
 * Outcome of the one-click login page: whether a login was started, or that the user left.
 */
public interface LoginResultListener {
    void onLoginResult(boolean isSuccess);

    void onLoginCancel();
}
