/*
 * Builds an unsent ApiRequest for a scanned QR value, using the app id and channel id form of
 * RequestCommon plus the scanning user's id and token. On code 0 the callback gets a QrLoginResult
 * whose isLoginQrCode tells whether the code is a PC login code waiting for confirmation.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.qrcode.net.bean.QrLoginResult;

/**
 * Checks a scanned QR code (/newapi/qr/sdkCheckQR): whether it is a PC login code.
 */
public final class QrValidateApi {
    private QrValidateApi() {
    }

    public static ApiRequest<QrLoginResult> newRequest(Context context, int appId, int channelId, String appKey,
                                                       String userId, String token, String qrValue,
                                                       ApiCallback<QrLoginResult> callback) {
        RequestCommon common = new RequestCommon(appId, channelId);
        common.setUserId(userId);
        common.setToken(token);
        common.setParam("qrValue", qrValue);
        return new ApiRequest<>(context, appKey, DomainConfig.getQrCheckUrl(), QrLoginResult.class, common, callback);
    }
}
