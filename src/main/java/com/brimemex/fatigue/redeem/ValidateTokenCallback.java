/*
 * Handles the reply to a token check. On success it stores both the token and the previous token
 * in the given RedeemRoleInfoManager through its package-private setters. Failure and error only
 * log, so the manager keeps the values it already had.
 */
package com.brimemex.fatigue.redeem;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.brimemex.fatigue.util.FatigueLogger;

class ValidateTokenCallback implements ApiCallback<BaseResponseCommon> {
    private static final String TAG = "FatiguePlatform";
    String token;
    String lastToken;
    RedeemRoleInfoManager manager;

    ValidateTokenCallback(RedeemRoleInfoManager manager, String token, String lastToken) {
        this.manager = manager;
        this.token = token;
        this.lastToken = lastToken;
    }

    @Override
    public void onSuccess(BaseResponseCommon baseResponse, String msg) {
        FatigueLogger.info(TAG, "doValidateToken onSuccess msg=" + msg);
        manager.setToken(token);
        manager.setLastToken(lastToken);

    }

    @Override
    public void onFail(int code, String msg) {
        FatigueLogger.info(TAG, "doValidateToken onFail code=" + code + " msg=" + msg);
    }

    @Override
    public void onError(int code, String msg) {
        FatigueLogger.info(TAG, "doValidateToken onError code=" + code + " msg=" + msg);
    }
}
