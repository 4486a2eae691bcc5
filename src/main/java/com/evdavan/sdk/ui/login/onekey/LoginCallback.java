package com.evdavan.sdk.ui.login.onekey;

/**
 * Told when one-click login failed, so the page can fall back to another login.
 */
public interface LoginCallback {
    void onFallback();
}
