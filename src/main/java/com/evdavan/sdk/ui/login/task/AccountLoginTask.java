/*
 * Logs in with a username and password. The base task runs the flow: it calls requestLogin for the
 * network result and getStatName to tag the statistics.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 账号 + 密码登录
 */
public class AccountLoginTask extends LoginBaseTask {

    private final String username;

    private final String password;

    public AccountLoginTask(Activity activity, String username, String password) {
        // The base constructor receives the localized lib_login_tips text as the loading message;
        // the two true flags are passed through unchanged.
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.username = username;
        this.password = password;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        // Username and password go through loginByUserName. The stat reports this as an account login.
        return LoginManager.getInstance().loginByUserName(activity, username, password);
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_ACCOUNT_LOGIN;
    }
}
