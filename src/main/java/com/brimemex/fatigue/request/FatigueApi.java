/*
 * Builds an unsent ApiRequest for the anti-cheat config, sending the game id and the app's version
 * code as a decimal string. On code 0 the callback's onSuccess gets an AceParamResult; other codes
 * go to onFail.
 */
package com.brimemex.fatigue.request;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.guard.model.AceParamResult;
import com.brimemex.fatigue.net.DomainConfig;

/**
 * Anti-cheat config of the game (/newapi/config/ace).
 */
public final class FatigueApi {
    private FatigueApi() {
    }

    public static ApiRequest<AceParamResult> requestAceParam(Context context, int gameId, int appVersionCode,
                                                             String appKey, ApiCallback<AceParamResult> callback) {
        RequestCommon common = new RequestCommon(gameId);
        common.setParam("appVersionCode", String.valueOf(appVersionCode));
        return new ApiRequest<>(context, appKey, DomainConfig.getAceConfigUrl(), AceParamResult.class, common, callback);
    }
}
