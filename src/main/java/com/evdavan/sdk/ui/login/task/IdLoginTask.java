/*
 * Logs in with a stored id by handing it to LoginManager.loginByToken, the same call the token
 * task uses. Statistics are tagged as an id login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * id 登录
 */
public class IdLoginTask extends LoginBaseTask {

    private final String loginId;

    public IdLoginTask(Activity activity, String loginId) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.loginId = loginId;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        // The id goes where a token is expected, with nothing added.
        return LoginManager.getInstance().loginByToken(activity, loginId);
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_ID_LOGIN;
    }
}
