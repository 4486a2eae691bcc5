/*
 * Builds and runs the role-list query. create puts the app id, user id, token and, when
 * non-negative, the server id into a RequestCommon, then binds it to the roles URL and the redeem
 * dispatcher's queue. Replies are routed like the verify request: code 0 goes to onSuccess, other
 * codes to onFail, and null bodies and transport failures to onError.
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
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.util.FatigueLogger;

public class UserRoleInfoRequest extends BaseRequest<UserRoleInfoResult> {
    private static final String TAG = "FatiguePlatform";
    private RequestCommon requestCommon;
    private ApiCallback callback;


    public UserRoleInfoRequest(Context context, String appKey, RequestCommon requestCommon, ApiCallback callback) {
        super(context, appKey, DomainConfig.getRolesUrl(), UserRoleInfoResult.class);
        this.requestQueue = RedeemRequestDispatcher.getInstance().initQueue(context);
        this.requestCommon = requestCommon;
        this.callback = callback;
    }


    public static UserRoleInfoRequest create(Context context, int appId, String appKey, int serverId,
                                             String userId, String token, ApiCallback callback) {
        // Only the app id is passed here; unlike the verify request, no channel id is given.
        RequestCommon requestCommon = new RequestCommon(appId);
        requestCommon.setUserId(userId);
        requestCommon.setToken(token);
        // A negative serverId, for example -1, leaves the server field unset; 0 and above are
        // sent.
        if (serverId >= 0) {
            requestCommon.setServerId(serverId);
        }
        return new UserRoleInfoRequest(context, appKey, requestCommon, callback);
    }

    @Override
    public RequestCommon getRequestCommon() {
        return requestCommon;
    }

    @Override
    public void onSuccess(UserRoleInfoResult respObj) {
        if (respObj == null) {
            FatigueLogger.error(TAG, "[Net] onSucceed resp null.");
            // A null body is turned into a ParseError and reaches the caller through onError
            // below.
            onError(new ParseError());
            return;
        }
        FatigueLogger.info(TAG, "[Net] onSucceed code: " + respObj.getCode() + ", message: " + respObj.getMsg());

        if (respObj.getCode() == 0) {
            callback.onSuccess(respObj, respObj.getMsg());
        } else {
            callback.onFail(respObj.getCode(),respObj.getMsg());
        }
    }

    @Override
    public void onError(VolleyError error) {
        int code = VolleyErrors.toErrorCode(error);
        FatigueLogger.info(TAG, "[Net] code: " + code + ", result: " + error);

        callback.onError(code, error.getMessage());
    }

}
