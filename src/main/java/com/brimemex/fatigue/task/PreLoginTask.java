/*
 * Sends the shared FatigueTask parameters with nothing added, since it does not override
 * addParams, and forwards whatever onAnswer receives straight to IPreLoginServerCallback. On a
 * non-zero code, a null answer or a network error, FatigueTask calls onAnswer with null and false,
 * so the callback then gets null info and timerClose false. With no callback the answer is
 * dropped.
 */
package com.brimemex.fatigue.task;

import android.content.Context;

import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.open.IPreLoginServerCallback;

/**
 * Pre-login query (/sdkapi/preLogin): the user's anti-addiction state before a role logs in.
 * A failed call answers null.
 */
public class PreLoginTask extends FatigueTask {
    private final IPreLoginServerCallback callback;

    private PreLoginTask(Context context, String appVersion, String sdkVersion, int platform, int appId,
                         String appKey, int channelId, String userId, IPreLoginServerCallback callback) {
        super(context, DomainConfig.getPreLoginUrl(), appVersion, sdkVersion, platform, appId, appKey, channelId, userId);
        this.callback = callback;
    }

    public static PreLoginTask create(Context context, String appVersion, String sdkVersion, int platform, int appId,
                                      String appKey, int channelId, String userId, IPreLoginServerCallback callback) {
        return new PreLoginTask(context, appVersion, sdkVersion, platform, appId, appKey, channelId, userId, callback);
    }

    @Override
    protected void onAnswer(FatigueManageBaseInfo info, boolean timerClose) {
        if (callback != null) {
            callback.getFatigueManageBaseInfo(info, timerClose);
        }
    }
}
