/*
 * Checks a user name and password by running the normal username login. After the base
 * handleResponse, the raw response goes to an optional VerifyAccountListener. The loading view is
 * hidden, and the statistic name depends on the form of the user name.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;

/**
 * 此task用于验证用户输入的账号密码是否正确
 */
public class VerifyAccountTask extends LoginBaseTask {

    private final String username;

    private final String password;

    private VerifyAccountListener listener;

    public VerifyAccountTask(Activity activity, String username, String password) {
        super(activity, ResourceUtil.getString(activity, "lib_verifying_account_and_password"), true, true);
        this.username = username;
        this.password = password;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        return LoginManager.getInstance().loginByUserName(activity, username, password);
    }

    public void setListener(VerifyAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleResponse(ApiResponse<?> result) {
        super.handleResponse(result);

        // The listener receives each response that reaches handleResponse, success or failure,
        // unchanged.
        if (listener != null) {
            listener.onResult(result);
        }
    }

    @Override
    public boolean isLoadingVisible() {
        return false;
    }

    @Override
    public String getStatName() {
        // Example: an email address or phone number is counted as an email login; any other name,
        // such as a plain user name, is counted as a password login.
        if (StringUtil.isEmailOrPhone(username)) {
            return CommonParams.STAT_EMAIL_LOGIN;
        } else {
            return CommonParams.STAT_PASSWORD;
        }
    }

    public interface VerifyAccountListener {

        /**
         * 回调结果不做处理，只是验证做验证操作
         */
        void onResult(ApiResponse<?> result);
    }
}
