/*
 * Builds an unsent ApiRequest that sends the game id and the given address under "ip". A code-0
 * answer reaches onSuccess as a UserIpInfoResult, other codes reach onFail, and request failures
 * reach onError.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.extension.net.bean.UserIpInfoResult;
import com.brimemex.fatigue.net.DomainConfig;

/**
 * Where an IP address is (/newapi/user/getIpInfo).
 */
public final class IpInfoRequester {
    private IpInfoRequester() {
    }

    public static ApiRequest<UserIpInfoResult> request(Context context, int gameId, String appKey, String ip,
                                                       ApiCallback<UserIpInfoResult> callback) {
        RequestCommon common = new RequestCommon(gameId);
        common.setParam("ip", ip);
        return new ApiRequest<>(context, appKey, DomainConfig.getIpInfoUrl(), UserIpInfoResult.class, common, callback);
    }
}
