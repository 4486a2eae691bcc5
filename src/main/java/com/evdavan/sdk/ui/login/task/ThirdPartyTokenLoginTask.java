/*
 * Logs in with the credentials carried in a ThirdPartyToken, sending its username and password
 * through loginByUserName, the same call the account login uses. Statistics are tagged as a token
 * login, not an account login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.ThirdPartyToken;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 第三方token登录
 */
public class ThirdPartyTokenLoginTask extends LoginBaseTask {

    /**
     * Read only in requestLogin. A null token there throws as soon as its getters are called.
     */
    private final ThirdPartyToken thirdPartyToken;

    public ThirdPartyTokenLoginTask(Activity activity, ThirdPartyToken thirdPartyToken) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.thirdPartyToken = thirdPartyToken;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        return LoginManager.getInstance().loginByUserName(
                activity,
                thirdPartyToken.getUsername(),
                thirdPartyToken.getPassword());
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_TOKEN_LOGIN;
    }

}
