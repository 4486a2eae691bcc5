/*
 * Sends the typed code to the server's check for either an e-mail address or a phone number. It
 * then reports pass or fail with the account and code the caller gave, so the caller can go on to
 * the login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.util.StringUtil;

/**
 * Checks the code the user typed for a phone number or e-mail (without a login) before the code
 * login runs; the login itself is the callback's part.
 */
public class CaptchaPreCheckTask extends AsyncTaskBase<Void, Void, ApiResponse<?>> {

    public interface Callback {
        void onSuccess(String account, String captcha);

        void onFailure(int result, String captcha);
    }

    private final Context context;
    private final String account;
    private final String captcha;
    private final Callback callback;

    public CaptchaPreCheckTask(Activity activity, String account, String areaCode, String captcha, Callback callback) {
        // Only the application context is kept, so the task holds no reference to the activity.
        this.context = activity.getApplicationContext();
        this.account = account;
        this.captcha = captcha;
        this.callback = callback;
    }

    @Override
    public ApiResponse<?> runRequest(Void... params) {
        ApiClient client = new ApiClient(context);
        // Any account that StringUtil does not see as an e-mail goes to the phone check.
        if (StringUtil.isEmail(account)) {
            return client.verifyEmailCaptcha(account, captcha);
        }
        return client.verifyCellphoneCaptcha(account, captcha);
    }

    @Override
    public void onResult(ApiResponse<?> response) {
        if (callback == null) {
            return;
        }
        // Only code 0 passes; no answer fails with -1, and the typed code is handed back either
        // way.
        if (response != null && response.getCode() == 0) {
            callback.onSuccess(account, captcha);
        } else {
            callback.onFailure(response == null ? -1 : response.getCode(), captcha);
        }
    }
}
