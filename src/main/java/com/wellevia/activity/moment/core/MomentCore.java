package com.wellevia.activity.moment.core;

import android.content.Context;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.GameUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The player the moments module acts for, and the login data a page asks for.
 */
public class MomentCore {
    private static final MomentCore INSTANCE = new MomentCore();
    private volatile GameUserInfo gameUserInfo;

    public static MomentCore getInstance() {
        return INSTANCE;
    }

    public void updateGameUserInfo(GameUserInfo info) {
        this.gameUserInfo = info;
    }

    public GameUserInfo getGameUserInfo() {
        return gameUserInfo;
    }

    /** appId, uid, token, roleId and serverId of the player; null before the player is set. */
    public Map<String, String> getLoginData(Context context) {
        GameUserInfo info = gameUserInfo;
        if (info == null) return null;
        Map<String, String> data = new HashMap<>();
        data.put("appId", info.getAppId() != null ? info.getAppId() : SdkEnvironment.getInstance().getAppId());
        data.put("uid", info.getUid());
        data.put("token", info.getToken());
        data.put("roleId", info.getRoleId());
        data.put("serverId", info.getServiceId());
        return data;
    }
}
