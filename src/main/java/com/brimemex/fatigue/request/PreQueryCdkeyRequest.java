/*
 * Builds an unsent ApiRequest carrying only game id and server id, with no user id or token, so it
 * can run before any user is known. The answer is parsed as PreQueryCdkey and routed by its code
 * through ApiRequest.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.cdkey.net.bean.PreQueryCdkey;
import com.brimemex.fatigue.net.DomainConfig;

/**
 * Asks, before login, whether the game asks for activation codes on this server.
 */
public final class PreQueryCdkeyRequest {
    private PreQueryCdkeyRequest() {
    }

    public static ApiRequest<PreQueryCdkey> create(Context context, int gameId, int serverId, String appKey,
                                                   ApiCallback<PreQueryCdkey> callback) {
        RequestCommon common = new RequestCommon(gameId);
        common.setServerId(serverId);
        return new ApiRequest<>(context, appKey, DomainConfig.getActPreQueryUrl(), PreQueryCdkey.class, common, callback);
    }
}
