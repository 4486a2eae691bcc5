package com.brimemex.fatigue.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.certify.callback.CertifyResultCallback;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.request.BaseRequest;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrors;
import com.google.gson.annotations.SerializedName;

/**
 * Official real-name certification (/sdkapi/saveUserIdentification): sends the name and ID
 * number and answers with the server's code, message and the updated anti-addiction state. A
 * failed call answers its VolleyErrors code.
 */
public class CertifyHttpClient extends BaseRequest<CertifyHttpClient.CertifyResponse> {
    private final RequestCommon requestCommon;
    private final CertifyResultCallback callback;

    private CertifyHttpClient(Context context, String appKey, RequestCommon requestCommon, CertifyResultCallback callback) {
        super(context, appKey, DomainConfig.getSaveIdentificationUrl(), CertifyResponse.class);
        this.requestCommon = requestCommon;
        this.callback = callback;
    }

    /**
     * The values come in the order FatiguePlatform passes them: app version, SDK version,
     * platform, app id, app key (signs the request), channel id, user id, OneSDK token, then the
     * name and ID number typed in.
     */
    public static CertifyHttpClient create(Context context, String appVersion, String sdkVersion, int platform,
                                           int appId, String appKey, int channelId, String userId, String token,
                                           String name, String cardNum, CertifyResultCallback callback) {
        RequestCommon common = new RequestCommon(appId, channelId);
        common.setParam("appVersion", appVersion);
        common.setParam("sdkVersion", sdkVersion);
        common.setParam("platform", String.valueOf(platform));
        common.setUserId(userId);
        common.setToken(token);
        common.setParam("realName", name);
        common.setParam("idNumber", cardNum);
        return new CertifyHttpClient(context, appKey, common, callback);
    }

    public void request() {
        execute();
    }

    @Override
    public RequestCommon getRequestCommon() {
        return requestCommon;
    }

    @Override
    public void onSuccess(CertifyResponse response) {
        if (callback == null) {
            return;
        }
        if (response == null) {
            callback.onCertifyResult(-7, null, null);
        } else {
            callback.onCertifyResult(response.code, response.msg, response.data);
        }
    }

    @Override
    public void onError(VolleyError error) {
        if (callback != null) {
            callback.onCertifyResult(VolleyErrors.toErrorCode(error), error == null ? null : error.getMessage(), null);
        }
    }

    public static class CertifyResponse {
        @SerializedName("code")
        int code = -1;
        @SerializedName("msg")
        String msg;
        @SerializedName("result")
        FatigueManageBaseInfo data;
    }
}
