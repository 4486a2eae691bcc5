package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Base class for third-party login handlers. It holds the activity weakly, so callers of
 * getActivity() must handle null once the activity is gone.
 */
public abstract class LoginHandler {

    private WeakReference<Activity> activityRef;
    protected Context appContext;
    private boolean silent;
    private boolean autoLogin;
    protected boolean useCache;
    protected boolean closeOnLoginOK = true;

    public abstract void login();

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void attachActivity(Activity activity) {
        // A null activity leaves any earlier activity and app context unchanged.
        if (activity == null) {
            return;
        }
        this.appContext = activity.getApplicationContext();
        this.activityRef = new WeakReference<>(activity);
    }

    /** Whether a stored third-party token may be used instead of asking the third party again. */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    /** Whether the login screen closes once the login succeeded. */
    public void setCloseOnLoginOK(boolean closeOnLoginOK) {
        this.closeOnLoginOK = closeOnLoginOK;
    }

    /**
     * Whether the handler waits for an activity result (its third party answers through
     * handleActivityResult).
     */
    public boolean isWaitingForResult() {
        return false;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Handlers report themselves unavailable unless they override this.
     */
    public boolean isSdkAvailable() {
        return false;
    }

    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isSilent() {
        return silent;
    }
}
