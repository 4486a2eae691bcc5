package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.qrcode.net.bean.QRCodeResponse;

/**
 * Fetches the QR value of the quick scan for the app (/newapi/qr/sdkGetQRValue on the extension
 * host); it needs no user.
 */
public final class QrValueRequest {
    private QrValueRequest() {
    }

    public static ApiRequest<QRCodeResponse> newRequest(Context context, int appId, String appKey,
                                                        ApiCallback<QRCodeResponse> callback) {
        return new ApiRequest<>(context, appKey, DomainConfig.getQrValueUrl(), QRCodeResponse.class,
                new RequestCommon(appId), callback);
    }
}
