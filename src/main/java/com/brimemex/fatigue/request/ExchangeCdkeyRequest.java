/*
 * Builds, without sending, an ApiRequest for the activation-code exchange; the caller starts it
 * with send(). The request carries game id, server id, user id, token and the code under
 * "actCode". The answer is a bare BaseResponseCommon, so the callback learns only whether the code
 * was 0, plus the message.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.net.DomainConfig;

/**
 * Redeems an activation code for this user on this server.
 */
public final class ExchangeCdkeyRequest {
    private ExchangeCdkeyRequest() {
    }

    public static ApiRequest<BaseResponseCommon> create(Context context, int gameId, int serverId, String appKey,
                                                        String userId, String token, String actCode,
                                                        ApiCallback<BaseResponseCommon> callback) {
        RequestCommon common = new RequestCommon(gameId);
        common.setServerId(serverId);
        common.setUserId(userId);
        common.setToken(token);
        common.setParam("actCode", actCode);
        return new ApiRequest<>(context, appKey, DomainConfig.getActExchangeUrl(), BaseResponseCommon.class, common, callback);
    }
}
