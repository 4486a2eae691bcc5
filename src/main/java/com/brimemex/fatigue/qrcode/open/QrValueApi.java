/*
 * Asks the server for a QR code value for an app id and key, and passes it to a caller callback.
 * Only onSuccess reaches that callback; errors and failures are just logged.
 */
package com.brimemex.fatigue.qrcode.open;

import android.content.Context;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.request.QrValueRequest;
import com.brimemex.fatigue.qrcode.net.bean.QRCodeResponse;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;

/**
 * 快速扫码的获取二维码的值
 */
public class QrValueApi {
    /**
     * Builds and runs the request at once, and the result comes back asynchronously; a null
     * callback is allowed and skipped.
     */
    public static void geQrCode(Context context, int appId,
                                String appKey, IScanResultCallback scanResultCallback) {
        QrValueRequest.newRequest(context, appId, appKey, new ApiCallback<QRCodeResponse>() {
            @Override
            public void onSuccess(QRCodeResponse result, String msg) {
                FatigueLogger.debug("QrValueApi", "onSuccess: " + JsonUtil.toJson(result));
                if (scanResultCallback != null) {
                    // A null response or a null result gives a null qrValue, so the caller must
                    // handle null together with the message.
                    String qrValue = (result != null && result.getResult() != null)
                            ? result.getResult().getQrValue() : null;
                    scanResultCallback.onScanResult(qrValue, msg);
                }
            }

            // Error and fail cases never call scanResultCallback, so the caller gets no signal in
            // those cases.
            @Override
            public void onError(int errorCode, String errorMsg) {
                FatigueLogger.error("QrValueApi", "onError: " + errorCode + ", " + errorMsg);
            }

            @Override
            public void onFail(int code, String msg) {
                FatigueLogger.error("QrValueApi", "onFail: " + code + ", " + msg);
            }
        }).execute();
    }
}
