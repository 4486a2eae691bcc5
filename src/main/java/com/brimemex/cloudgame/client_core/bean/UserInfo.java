/*
 * User account snapshot parsed by Gson: user id, vip and renewal flags, and several
 * remaining-duration and give-duration counts, all read through getters. CloudGameClient keeps the
 * current instance in its LiveData.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息
 */
public class UserInfo {

    @Expose
    @SerializedName("remainedRechargeDuration")
    private int remainedRechargeDuration;//剩余充值时长

    @Expose
    @SerializedName("userId")
    private long userId;//用户id

    @Expose
    @SerializedName("vip")
    private int vip;//是否为VIP

    @Expose
    @SerializedName("vipRenew")
    private int vipRenew;//是否为自动续费

    @Expose
    @SerializedName("remainedVipDuration")
    private int remainedVipDuration;//vip剩余时长

    @Expose
    @SerializedName("perDayFirstLoginGiveDuration")
    private int perDayFirstLoginGiveDuration;//每日首次登陆赠送

    @Expose
    @SerializedName("remainedFreeDuration")
    private int remainedFreeDuration;//赠送的剩余时长

    @Expose
    @SerializedName("remainedDuration")
    private int remainedDuration;//剩余总时长

    @Expose
    @SerializedName("firstGameGiveDuration")
    private int firstGameGiveDuration;

    /**
     * Compares only userId, remainedRechargeDuration, vip and remainedVipDuration; snapshots
     * differing only in free, total or give durations or vipRenew count as equal. obj must be
     * non-null, or reading obj.userId throws NullPointerException.
     */
    public boolean equalsPayValue(UserInfo obj) {
        return userId == obj.userId
                && remainedRechargeDuration == obj.remainedRechargeDuration
                && vip == obj.vip
                && remainedVipDuration == obj.remainedVipDuration;
    }

    public int getFirstGameGiveDuration() {
        return firstGameGiveDuration;
    }

    public int getPerDayFirstLoginGiveDuration() {
        return perDayFirstLoginGiveDuration;
    }

    /**
     * Widens the int field to long; the value is unchanged.
     */
    public long getRemainedDuration() {
        return remainedDuration;
    }

    public int getRemainedFreeDuration() {
        return remainedFreeDuration;
    }

    public int getRemainedRechargeDuration() {
        return remainedRechargeDuration;
    }

    public int getRemainedVipDuration() {
        return remainedVipDuration;
    }

    public long getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Any positive vip counts as VIP: vip = 2 gives true, while 0 or a negative value gives false.
     */
    public boolean isVip() {
        return vip > 0;
    }

    public int getVipRenew() {
        return vipRenew;
    }
}
