package com.evdavan.sdk.auth;

/**
 * The running security authentication (face check) of the security-certification page; the
 * error dialog's cancel ends it.
 */
public class AuthSession {

    private static final AuthSession INSTANCE = new AuthSession();

    private volatile boolean cancelled;

    public static AuthSession getInstance() {
        return INSTANCE;
    }

    public void cancel() {
        cancelled = true;
    }
}
