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
