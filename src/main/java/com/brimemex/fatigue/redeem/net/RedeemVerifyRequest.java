/*
 * Builds and runs the redeem-code verify call. create copies the app, channel, user, role, server
 * and code values into a RequestCommon and adds extraMap as a JSON string when it has entries. It
 * returns a request bound to the verify URL and to the queue from RedeemRequestDispatcher. When
 * the reply arrives, onSuccess and onError turn it into the ApiCallback's onSuccess, onFail or
 * onError, and a body code of 0 is the only success.
 */
package com.brimemex.fatigue.redeem.net;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.request.BaseRequest;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrors;
import com.brimemex.fatigue.redeem.net.bean.RedeemVerifyBean;
import com.brimemex.fatigue.util.FatigueLogger;

import java.util.HashMap;

import org.json.JSONObject;

public class RedeemVerifyRequest extends BaseRequest<RedeemVerifyBean> {
    private static final String TAG = "FatiguePlatform";
    private RequestCommon requestCommon;
    private ApiCallback callback;

    private RedeemVerifyRequest(Context context, String appKey, RequestCommon requestCommon, ApiCallback callback) {
        super(context, appKey, DomainConfig.getRedeemVerifyUrl(), RedeemVerifyBean.class);
        // The queue comes from RedeemRequestDispatcher's initQueue, so this request runs on the
        // same queue that class sends on.
        this.requestQueue = RedeemRequestDispatcher.getInstance().initQueue(context);
        this.requestCommon = requestCommon;
        this.callback = callback;
    }

    public static RedeemVerifyRequest create(Context context, int appId, String appKey, int channelId,
                                             String roleId, String roleLevel, String vipLevel,
                                             int serverId, String userId, String token,
                                             String redeemCode, HashMap<String, String> extraMap,
                                             ApiCallback callback) {
        RequestCommon requestCommon = new RequestCommon(appId, channelId);
        requestCommon.setUserId(userId);
        requestCommon.setToken(token);
        requestCommon.setRoleId(roleId);
        requestCommon.setRoleLevel(roleLevel);
        requestCommon.setRoleVipLevel(vipLevel);
        requestCommon.setServerId(serverId);
        requestCommon.setRedeemCode(redeemCode);
        requestCommon.setUserType("oneSdk");

        // Example: a map {server=s1} becomes the string {"server":"s1"}. A null or empty map
        // leaves the extra field unset; a conversion error is printed and the request goes out
        // without the field.
        if (extraMap != null && extraMap.size() > 0) {
            try {
                FatigueLogger.info(TAG, "VerifyRedeemTask extraMap=" + extraMap.toString());
                String extra = new JSONObject(extraMap).toString();
                FatigueLogger.info(TAG, "VerifyRedeemTask extra=" + extra);
                requestCommon.setRedeemExtra(extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new RedeemVerifyRequest(context, appKey, requestCommon, callback);
    }

    @Override
    public RequestCommon getRequestCommon() {
        return requestCommon;
    }

    @Override
    public void onSuccess(RedeemVerifyBean respObj) {
        if (respObj == null) {
            FatigueLogger.error(TAG, "[Net] onSucceed resp null.");
            // A null body becomes a ParseError, so RedeemApi receives onError with whatever code
            // VolleyErrors assigns it.
            onError(new ParseError());
            return;
        }
        FatigueLogger.info(TAG, "[Net] onSucceed code: " + respObj.getCode() + ", message: " + respObj.getMsg());

        // Any nonzero body code, for example 1001, goes to onFail together with the server
        // message.
        if (respObj.getCode() == 0) {
            callback.onSuccess(respObj, respObj.getMsg());
        } else {
            callback.onFail(respObj.getCode(),respObj.getMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        // VolleyErrors maps the Volley error to an int code. The callback gets that code and the
        // error's message, which is null for the ParseError built for a null body.
        int code = VolleyErrors.toErrorCode(error);
        FatigueLogger.info(TAG, "[Net] code: " + code + ", result: " + error);
        callback.onError(code,error.getMessage());
    }

}
