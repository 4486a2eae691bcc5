package com.evdavan.sdk.manager;

import com.evdavan.sdk.auth.LoginCallbackHolder;

/**
 * Holds the callback told the outcome of binding a phone / third-party account during login.
 */
public class AuthManager {

    private static final AuthManager INSTANCE = new AuthManager();

    private LoginCallbackHolder.Callback callback;

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public LoginCallbackHolder.Callback getCallback() {
        return callback;
    }

    public void setCallback(LoginCallbackHolder.Callback callback) {
        this.callback = callback;
    }
}
