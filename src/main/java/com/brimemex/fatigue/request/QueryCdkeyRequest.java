/*
 * Builds an unsent ApiRequest with game id, server id, user id and token; unlike the pre-query it
 * also sends who is asking. The answer is parsed as QueryCdkey and routed by its code through
 * ApiRequest to onSuccess, onFail or onError.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.cdkey.net.bean.QueryCdkey;
import com.brimemex.fatigue.net.DomainConfig;

/**
 * Asks whether this user still needs an activation code on this server.
 */
public final class QueryCdkeyRequest {
    private QueryCdkeyRequest() {
    }

    public static ApiRequest<QueryCdkey> create(Context context, int gameId, int serverId, String appKey,
                                                String userId, String token, ApiCallback<QueryCdkey> callback) {
        RequestCommon common = new RequestCommon(gameId);
        common.setServerId(serverId);
        common.setUserId(userId);
        common.setToken(token);
        return new ApiRequest<>(context, appKey, DomainConfig.getActQueryUrl(), QueryCdkey.class, common, callback);
    }
}
