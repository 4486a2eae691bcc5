/*
 * Completes a one-key phone login after the auth page has produced a phone number, then routes and
 * closes pages. Accounts that report isSetPwd go to the login page with the user name filled in;
 * others use the base routing. Failure callbacks are skipped on one network type. Failures are
 * reported under the one-key stat, and isAutoLogin returns the flag given at construction.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 使用移动SDK的一键登录
 */
public class OneKeyLoginTask extends LoginBaseTask {

    private final String phone;

    private final boolean autoLogin;

    public OneKeyLoginTask(Activity activity, String phone, boolean autoLogin) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.phone = phone;
        this.autoLogin = autoLogin;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        // The phone is sent together with the fixed argument 1.
        return LoginManager.getInstance().loginByPhoneCode(activity, phone, 1);
    }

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
    public void onFailure(Context context) {
        // When getNetworkType returns 1, the base onFailure is skipped entirely; any other value
        // falls through to it.
        if (DeviceUtil.getNetworkType(context) == 1) {
            // 该类型下不回调错误
        } else {
            super.onFailure(context);
        }
    }

    @Override
    public void reportFail(Activity context, ApiResponse<?> response) {
        LoginManager.getInstance().reportLoginFailure(context, getStatName(), CommonParams.LOGIN_REPORT_TYPE, response);
    }

    @Override
    public boolean isAutoLogin(Activity context) {
        return autoLogin;
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_ONE_KEY_LOGIN;
    }

    @Override
    public void finishAuthPage() {
        // In normal login, both the auth page and the host activity stay open.
        if (isNormalLogin()) {
            return;
        }

        // Both references are weak, so each is checked before use. The auth activity is quit
        // through GenAuthnHelper and the host activity is finished.
        if (mContextRef.get() != null) {
            GenAuthnHelper.getInstance(mContextRef.get()).quitAuthActivity();
        }

        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
    }
}
