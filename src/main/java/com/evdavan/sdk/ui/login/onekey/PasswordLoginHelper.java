package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;

import com.evdavan.sdk.ui.login.task.VerifyAccountTask;

/**
 * Account-and-password login for the lite API: runs VerifyAccountTask with the given flags.
 */
public class PasswordLoginHelper {

    private final Activity activity;
    private boolean autoLogin;
    private boolean showLoading;

    public PasswordLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void login(String username, String password) {
        VerifyAccountTask task = new VerifyAccountTask(activity, username, password);
        task.setAutoLogin(autoLogin);
        task.setShowLoading(showLoading);
        task.execute();
    }
}
