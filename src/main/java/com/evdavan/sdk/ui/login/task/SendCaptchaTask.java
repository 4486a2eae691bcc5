/*
 * Sends a verification code to an email address or phone number in the background. The result goes
 * to an optional OnSendCaptchaStateListener. sendCaptcha picks the request: an email address
 * always gets an email code; otherwise the captcha type and whether an area code is present choose
 * the code type. onSuccess3 reports success, and onComplete passes the response's code and message
 * to onFail, each after the base handling.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.OnSendCaptchaStateListener;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;

public class SendCaptchaTask extends BaseRequestCallback {

    private final String phone;
    private final String areaCode;
    private final OnSendCaptchaStateListener listener;
    /**
     * The constructor always overwrites this default. A null argument therefore leaves it null,
     * which sendCaptcha treats like SMS because null is not VOICE.
     */
    private CaptchaType captchaType = CaptchaType.SMS;

    public SendCaptchaTask(Context context, String areaCode, String phone, CaptchaType captchaType, OnSendCaptchaStateListener listener) {
        super(context, ResourceUtil.getString(context, "lib_sending"));
        this.phone = phone;
        this.areaCode = areaCode;
        this.captchaType = captchaType;
        this.listener = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        return sendCaptcha(params);
    }

    @Override
    public void onSuccess3(ApiResponse response) {
        super.onSuccess3(response);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onComplete(ApiResponse<?> response) {
        super.onComplete(response);
        if (listener != null) {
            listener.onFail(response.getCode(), response.getMessage());
        }
    }

    public ApiResponse sendCaptcha(Object... params) {
        ApiClient accountApi = new ApiClient(mContextRef.get());

        // The email check comes first, so an email address ignores captchaType and areaCode.
        if (StringUtil.isEmail(phone)) {
            // 邮箱
            return accountApi.sendEmailCodeNoAccount(phone);
        }

        // Voice, SMS without an area code and SMS with one each send a different fixed code type.
        if (captchaType == CaptchaType.VOICE) {
            // 语音验证码
            return accountApi.sendAreaCodeWithToken(areaCode, phone, 17);
        } else {
            // Example: for SMS, an empty areaCode sends type 18, while a non-empty one such as
            // "86" sends type 16.
            if (StringUtil.isEmpty(areaCode)) {
                return accountApi.sendAreaCodeWithToken(areaCode, phone, 18);
            } else {
                return accountApi.sendAreaCodeWithToken(areaCode, phone, 16);
            }
        }
    }
}
