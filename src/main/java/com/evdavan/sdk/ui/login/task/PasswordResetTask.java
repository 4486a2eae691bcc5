/*
 * Resets a password by logging in through loginByPhonePwd with the account, the new password and a
 * verification code, reusing the base login flow. After the base success handling, a success event
 * is tracked if the context is still alive.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.EventParams;
import com.evdavan.sdk.util.ResourceUtil;

import java.lang.ref.WeakReference;

public class PasswordResetTask extends LoginBaseTask {

    private final String account;

    private final String password;

    private final String code;

    /**
     * A second weak reference to the construction activity, exposed to subclasses. This class
     * never reads it.
     */
    protected WeakReference<Activity> hostActivityRef;

    public PasswordResetTask(Activity activity, String account, String password, String code) {
        super(activity, ResourceUtil.getString(activity, "PasswordForgotResetPasswordFragment_5"), true, true);
        hostActivityRef = new WeakReference<>(activity);
        this.account = account;
        this.password = password;
        this.code = code;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        return LoginManager.getInstance().loginByPhonePwd(activity, account, password, code);
    }

    @Override
    public void onSuccess3(ApiResponse loginReturn) {
        super.onSuccess3(loginReturn);
        // Returns without tracking the event if the context has been collected.
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        EventTracker.getInstance().track(context, "setNewEvdaVanNewPwdSuccess", EventParams.buildBaseParams());
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_PASSWORD;
    }

}
