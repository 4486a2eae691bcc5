/*
 * Asks the server to send a verification code by email or by SMS, choosing by whether the account
 * looks like an email address, and reports the outcome to an optional Listener and to analytics.
 * sendCode runs in the background and picks the API call. onSuccess3 sends the event with result
 * "1" and onComplete sends it with result "0". Both use the same email test, so the event name
 * matches the channel used.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.util.HashMap;

public class SendAuthCodeTask extends BaseRequestCallback {
    /**
     * Used only for the SMS event and the onSent callback, not in the request.
     */
    private final String areaCode;
    private final String account;
    private final String token;
    /**
     * Optional; every call on it is guarded against null.
     */
    private final Listener listener;

    public SendAuthCodeTask(Context context, String areaCode, String account, String token, Listener listener) {
        super(context, ResourceUtil.getString(context, "lib_send_auth_code_verifying"));
        this.areaCode = areaCode;
        this.account = account;
        this.token = token;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return sendCode(params);
    }

    @Override
    public void onComplete(ApiResponse<?> response) {
        // The listener receives the code and message before the context check, so it is told even
        // when the context is gone. The response is expected to be non-null here.
        super.onComplete(response);
        if (listener != null) {
            listener.onResult(response.getCode(), response.getMessage());
        }

        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        HashMap<String, String> params = CommonParams.getBaseParams(context);
        params.put("result", "0");
        // For email, the address goes under the "cellphone" key with type "findpwd". Otherwise the
        // area code is sent with type "16".
        if (StringUtil.isEmail(account)) {
            params.put("cellphone", account);
            params.put("type", "findpwd");
            EventTracker.getInstance().onEvent(context, "emailCodeResult", params);
        } else {
            params.put("areaCode", areaCode);
            params.put("type", String.valueOf(16));
            EventTracker.getInstance().onEvent(context, "smsCodeResult", params);
        }
    }

    @Override
    public void onSuccess3(ApiResponse<?> response) {
        if (listener != null) {
            // The listener is informed before the context check, as in onComplete.
            listener.onSent(areaCode, account);
        }
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        HashMap<String, String> params = CommonParams.getBaseParams(context);
        params.put("result", "1");
        if (StringUtil.isEmail(account)) {
            params.put("cellphone", account);
            params.put("type", "findpwd");
            EventTracker.getInstance().onEvent(context, "emailCodeResult", params);
        } else {
            params.put("areaCode", areaCode);
            params.put("type", String.valueOf(16));
            EventTracker.getInstance().onEvent(context, "smsCodeResult", params);
        }
    }

    @Override
    public void showErrorMessage(ApiResponse<?> response) {
        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        String msg = response.getMessage();
        // An empty or null server message is replaced by a generic failure string.
        if (TextUtils.isEmpty(msg)) {
            msg = ResourceUtil.getString(context, "lib_send_auth_code_verify_failed");
        } else {
            msg = "" + response.getMessage();
        }
        ToastUtil2.show(context, msg);
    }

    public ApiResponse<?> sendCode(Object... params) {
        ApiClient apiClient = new ApiClient(mContextRef.get());
        // The token is sent together with the account on both the email and the cellphone request.
        if (StringUtil.isEmail(account)) {
            return apiClient.verifyEmailCaptcha(account, token);
        } else {
            return apiClient.verifyCellphoneCaptcha(account, token);
        }
    }

    public interface Listener {
        void onSent(String areaCode, String cellphone);

        void onResult(int statusCode, String errorMessage);
    }
}
