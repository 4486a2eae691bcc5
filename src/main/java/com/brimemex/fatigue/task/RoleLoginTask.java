/*
 * Adds server id and role id to the FatigueTask parameters through addParams, and onAnswer turns
 * the server's state into one HeartbeatCallback call. A failed request reaches onAnswer with null
 * info, which falls into the continue branch. timerClose is passed on unchanged in both branches.
 */
package com.brimemex.fatigue.task;

import android.content.Context;

import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.callback.HeartbeatCallback;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * Role-login check (/sdkapi/roleLogin). A state with status 0 continues the game, any other
 * status forbids it (with the banned reason as a toast when hasToast is set). A failed call
 * continues with no info.
 */
public class RoleLoginTask extends FatigueTask {
    private final int serverId;
    private final String roleId;
    private final boolean hasToast;
    private final HeartbeatCallback callback;

    RoleLoginTask(Context context, String url, String appVersion, String sdkVersion, int platform, int appId,
                  String appKey, int channelId, String userId, int serverId, String roleId, boolean hasToast,
                  HeartbeatCallback callback) {
        super(context, url, appVersion, sdkVersion, platform, appId, appKey, channelId, userId);
        this.serverId = serverId;
        this.roleId = roleId;
        this.hasToast = hasToast;
        this.callback = callback;
        // The superclass constructor already ran refresh, but serverId and roleId were still 0 and
        // null then, so addParams added those; this second refresh rebuilds the parameters with
        // the real values.
        refresh();
    }

    public static RoleLoginTask create(Context context, String appVersion, String sdkVersion, int platform, int appId,
                                       String appKey, int channelId, String userId, int serverId, String roleId,
                                       boolean hasToast, HeartbeatCallback callback) {
        return new RoleLoginTask(context, DomainConfig.getRoleLoginUrl(), appVersion, sdkVersion, platform, appId,
                appKey, channelId, userId, serverId, roleId, hasToast, callback);
    }

    @Override
    protected void addParams(RequestCommon common) {
        common.setServerId(serverId);
        common.setRoleId(roleId);
    }

    @Override
    protected void onAnswer(FatigueManageBaseInfo info, boolean timerClose) {
        // Without a callback nothing happens at all, not even the toast.
        if (callback == null) {
            return;
        }
        // Only a known non-zero status forbids. For example, status 1 with hasToast true shows the
        // banned reason and then calls onForbidGame, while status 0 or null info calls
        // onContinueGame.
        if (info != null && info.getStatus() != 0) {
            if (hasToast) {
                ToastUtil.showLongToast(context, info.getBannedReason());
            }
            callback.onForbidGame(info, timerClose);
        } else {
            callback.onContinueGame(info, timerClose);
        }
    }
}
