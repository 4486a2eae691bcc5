/*
 * Quick login: sends a user name and a code through loginByQuickCode. The base task runs the flow,
 * and statistics are tagged as a quick login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 快速登录， 使用账号 + 验证码 登录
 */
public class UsernameLoginTask extends LoginBaseTask {

    private final String username;

    /**
     * Sent as the second argument of loginByQuickCode.
     */
    private final String password;

    public UsernameLoginTask(Activity activity, String username, String password) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.username = username;
        this.password = password;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        return LoginManager.getInstance().loginByQuickCode(activity, username, password);
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_QUICK_LOGIN;
    }
}
