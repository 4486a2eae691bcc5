/*
 * Role data exchanged with the game, filled in bulk from an OneSDKUserInfo by updateRoleInfo. The
 * getters normalise what was stored: the text getters turn null into "", and the level and vip
 * getters turn null or empty into "0". toString shows the raw stored values, so nulls appear as
 * null there.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

/**
 * 跟游戏之间的数据交互的角色信息实体
 */
public class OneSDKRoleInfo {
    private String mRoleId;
    private String mRoleName;
    private String mVip;
    private String mLevel;
    private int mGameServerId;
    private String mGameServerName;

    public int getGameServerId() {
        return mGameServerId;
    }

    public String getGameServerName() {
        // Only null is replaced; an empty name is returned as "".
        if (mGameServerName == null) {
            return "";
        }
        return mGameServerName;
    }

    public String getLevel() {
        // TextUtils.isEmpty covers both null and "", so a stored "" level reads as "0", while a
        // stored "5" reads as "5".
        if (TextUtils.isEmpty(mLevel)) {
            return "0";
        } else {
            return mLevel;
        }
    }

    public String getRoleId() {
        if (mRoleId == null) {
            return "";
        }
        return mRoleId;
    }

    public String getRoleName() {
        if (mRoleName == null) {
            return "";
        }
        return mRoleName;
    }

    public String getVip() {
        if (TextUtils.isEmpty(mVip)) {
            return "0";
        } else {
            return mVip;
        }
    }

    @Override
    public String toString() {
        return "OneSDKRoleInfo{"
                + "mRoleId='" + mRoleId + '\''
                + ", mRoleName='" + mRoleName + '\''
                + ", mVip='" + mVip + '\''
                + ", mLevel='" + mLevel + '\''
                + ", mGameServerId=" + mGameServerId
                + ", mGameServerName='" + mGameServerName + '\''
                + '}';
    }

    /**
     * 更新角色信息
     *
     * @param userInfo 参数实体
     */
    public void updateRoleInfo(OneSDKUserInfo userInfo) {
        // A null argument keeps all the previous values.
        if (userInfo == null) {
            return;
        }

        // All six fields are overwritten, nulls included; the getters above normalise them on
        // read.
        mRoleId = userInfo.getRoleId();
        mRoleName = userInfo.getRoleName();
        mVip = userInfo.getVip();
        mLevel = userInfo.getLv();
        mGameServerId = userInfo.getZoneId();
        mGameServerName = userInfo.getZoneName();
    }
}
