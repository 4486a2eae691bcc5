/*
 * Logs in with a phone number and a verification code through loginByVerifyCode. The base task
 * runs the flow, and getStatName tags it as a phone login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 手机号 + 验证码登录
 */
public class PhoneLoginTask extends LoginBaseTask {

    private final String phone;

    /**
     * Sent as the second credential argument of loginByVerifyCode.
     */
    private final String password;

    public PhoneLoginTask(Activity activity, String phone, String password) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.phone = phone;
        this.password = password;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        return LoginManager.getInstance().loginByVerifyCode(activity, phone, password);
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_PHONE_LOGIN;
    }
}
