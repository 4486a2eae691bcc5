/*
 * Reuses RoleLoginTask and changes only the endpoint to the heartbeat URL. A beat therefore sends
 * the same server and role parameters, and its answer goes through the same continue-or-forbid
 * decision, toast and HeartbeatCallback. The private constructor leaves create as the only way to
 * get one.
 */
package com.brimemex.fatigue.task;

import android.content.Context;

import com.brimemex.fatigue.callback.HeartbeatCallback;
import com.brimemex.fatigue.net.DomainConfig;

/**
 * One heartbeat of a logged-in role (/sdkapi/heartbeat); answers like the role-login check.
 * The same task is sent again on every beat after refresh().
 */
public class HeartbeatTask extends RoleLoginTask {

    private HeartbeatTask(Context context, String appVersion, String sdkVersion, int platform, int appId,
                          String appKey, int channelId, String userId, int serverId, String roleId, boolean hasToast,
                          HeartbeatCallback callback) {
        // The URL is passed up rather than fixed, which is what the URL-taking RoleLoginTask
        // constructor is for.
        super(context, DomainConfig.getHeartbeatUrl(), appVersion, sdkVersion, platform, appId, appKey, channelId,
                userId, serverId, roleId, hasToast, callback);
    }

    public static HeartbeatTask create(Context context, String appVersion, String sdkVersion, int platform, int appId,
                                       String appKey, int channelId, String userId, int serverId, String roleId,
                                       boolean hasToast, HeartbeatCallback callback) {
        return new HeartbeatTask(context, appVersion, sdkVersion, platform, appId, appKey, channelId, userId,
                serverId, roleId, hasToast, callback);
    }
}
