/*
 * Sends an SMS code to a phone number in the background through sendSmsCodeNoAccount with the
 * fixed type 18. The result goes to an optional ResultCallback: onSuccess3 calls onSuccess with
 * null, and onComplete passes the code and message to onFail, each after the base handling.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * 发送短信验证码
 */
public class SendSmsCodeTask extends BaseRequestCallback {

    private final String phone;

    /**
     * Set through setListener. It is read only when the request finishes, so setting it before
     * then is enough to be notified.
     */
    private ResultCallback<Void> listener;

    public SendSmsCodeTask(Context context, String phone) {
        super(context, ResourceUtil.getString(context, "lib_sending"));
        this.phone = phone;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return sendSmsCode(params);
    }

    @Override
    public void onSuccess3(ApiResponse<?> response) {
        super.onSuccess3(response);

        if (listener != null) {
            listener.onSuccess(null);
        }
    }

    public void setListener(ResultCallback<Void> listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete(ApiResponse<?> response) {
        super.onComplete(response);

        if (listener != null) {
            listener.onFail(response.getCode(), response.getMessage());
        }
    }

    public ApiResponse sendSmsCode(Object... params) {
        ApiClient accountApi = new ApiClient(mContextRef.get());

        // Only the phone is sent; unlike SendCaptchaTask, no area code or email branch is
        // involved.
        return accountApi.sendSmsCodeNoAccount(phone, 18);

    }
}
