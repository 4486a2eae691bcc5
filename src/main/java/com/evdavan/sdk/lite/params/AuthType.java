package com.evdavan.sdk.lite.params;

/**
 * Ways an account can be authenticated: by a code sent to the phone, or by identity (face).
 */
public enum AuthType {
    MOBILE,
    IDENTITY
}
