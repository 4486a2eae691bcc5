/*
 * Logs in with a token and forwards the outcome to an optional ResultCallback. handleLoginSuccess
 * reports success with a null value, and onComplete passes the response's code and message to
 * onFail. Each runs only after the base handling.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.ResourceUtil;

public class CallbackLoginTask extends LoginBaseTask {

    private final String token;
    /**
     * Optional and set through setListener, which returns this so the call can be chained before
     * the task starts. When it is null, only the base handling runs.
     */
    private ResultCallback<Object> listener;

    public CallbackLoginTask(Activity activity, String token) {
        super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
        this.token = token;
    }

    @Override
    public ApiResponse<Account> requestLogin(Activity activity) {
        return LoginManager.getInstance().loginByToken(activity, token);
    }

    public CallbackLoginTask setListener(ResultCallback<Object> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void handleLoginSuccess(Account account) {
        super.handleLoginSuccess(account);

        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    @Override
    public void onComplete(ApiResponse loginReturn) {
        super.onComplete(loginReturn);

        if (listener != null) {
            listener.onFail(loginReturn.getCode(), loginReturn.getMessage());
        }
    }

    @Override
    public String getStatName() {
        return CommonParams.STAT_TOKEN_LOGIN;
    }
}
