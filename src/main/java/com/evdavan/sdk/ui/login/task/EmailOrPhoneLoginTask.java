/*
 * Logs in with an email or phone number plus a verification code and a country id, then decides
 * where to go next. Accounts that report isSetPwd are sent to the login page with the user name
 * filled in, and the auth page is closed. Other accounts get the base routing. refreshLoginAccount
 * also closes the auth page after the base refresh.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 邮箱 + 验证码登录
 * 手机号 + 验证码登录
 *
 * 两种操作都会自动跳转到密码绑定界面
 */
public class EmailOrPhoneLoginTask extends LoginBaseTask {

    private final String account;

    private final String code;

    private final String countryId;

    private final int loginType;

    public EmailOrPhoneLoginTask(Activity activity, String countryId, String account, String code, int loginType) {
        // The loading text comes from its own resource, while isLoadingVisible below returns false
        // for this task.
        super(activity, ResourceUtil.getString(activity, "SendEmailOrPhoneFragment_10"), true, true);
        this.countryId = countryId;
        this.account = account;
        this.code = code;
        this.loginType = loginType;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        // loginType is passed through unchanged along with the area and the code.
        return LoginManager.getInstance().loginWithCredentials(activity, countryId, account, code, loginType);
    }

    /**
     * b is passed unchanged either to ActivityLogin.startWithAccount or to the base routing.
     */
    @Override
    public void routeAfterLogin(Activity activity, Account account, boolean b) {
        if (account.isSetPwd()) {
            ActivityLogin.startWithAccount(activity, account.getUserName(), b, isNormalLogin());
            finishAuthPage();
        } else {
            super.routeAfterLogin(activity, account, b);
        }
    }

    @Override
    public void refreshLoginAccount(Activity activity) {
        super.refreshLoginAccount(activity);
        finishAuthPage();
    }

    @Override
    public boolean isLoadingVisible() {
        return false;
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_EMAIL_LOGIN;
    }
}
