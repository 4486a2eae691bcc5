/*
 * Builds the scan-login request as a RequestCommon wrapped in a BaseRequest whose result hooks
 * feed the ApiCallback. Success needs code 0; any other code goes to onFail, while transport
 * errors or an empty answer go to onError.
 */
package com.brimemex.fatigue.api;

import android.content.Context;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.request.BaseRequest;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrors;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

/**
 * Confirms a PC login for the scanned QR code (/newapi/qr/sdkBindLoginQR) with this user's
 * account.
 */
public final class LoginApi {
    private LoginApi() {
    }

    public static BaseRequest<BaseResponseCommon> confirmScanLogin(Context context, int appId, int channelId, String appKey,
                                                                   String userId, String token, String qrValue,
                                                                   final ApiCallback callback) {
        // A null userId, token or qrValue is dropped from the parameters, not sent empty.
        final RequestCommon common = new RequestCommon(appId, channelId);
        common.setUserId(userId);
        common.setToken(token);
        common.setParam("qrValue", qrValue);
        return new BaseRequest<BaseResponseCommon>(context, appKey, DomainConfig.getQrBindLoginUrl(), BaseResponseCommon.class) {
            @Override
            public RequestCommon getRequestCommon() {
                return common;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(BaseResponseCommon response) {
                if (response == null) {
                    // A null parsed answer is reported as a ParseError through onError, so the
                    // callback gets an error code, not a failure code.
                    onError(new ParseError());
                } else if (response.getCode() == 0) {
                    callback.onSuccess(response, response.getMessage());
                } else {
                    // A body without a code field keeps the default -1 and lands here.
                    callback.onFail(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A null error still reaches the callback, with a null message.
                callback.onError(VolleyErrors.toErrorCode(error), error == null ? null : error.getMessage());
            }
        };
    }
}
