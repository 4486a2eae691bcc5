/*
 * Mutable bean filled field by field through setters and serialized to JSON under each
 * @SerializedName key. Every field starts at a sentinel: -1 for numbers and the empty string for
 * text. A field whose setter is never called therefore still appears in the output with its
 * sentinel rather than being left out. There are no getters, so the data leaves only through
 * serialization.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 防沉迷消息
 */
public class ResultOneFunctionSDKFatigueInfo extends BaseResult {
    /**
     * 响应状态
     */
    @Expose
    @SerializedName("status")
    private String mStatus = "";
    /**
     * 产品号
     */
    @Expose
    @SerializedName("appId")
    private long mAppId = -1;
    /**
     * 用户ID
     */
    @Expose
    @SerializedName("userId")
    private String mUserId = "";
    /**
     * 沉迷状态
     */
    @Expose
    @SerializedName("fatigueStatus")
    private int mFatigueStatus = -1;
    /**
     * 心跳间隔
     */
    @Expose
    @SerializedName("heartbeatInterval")
    private int mHeartbeatInterval = -1;
    /**
     * 限制类型
     */
    @Expose
    @SerializedName("bannedType")
    private int mBannedType = -1;
    /**
     * 提示语
     */
    @Expose
    @SerializedName("bannedReason")
    private String mBannedReason = "";
    /**
     * 下线提示
     */
    @Expose
    @SerializedName("breakNotice")
    private String mBreakNotice = "";
    /**
     * 是否实名认证
     */
    @Expose
    @SerializedName("realUser")
    private int mRealUser = -1;
    @Expose
    @SerializedName("civicType")
    private int mCivicType = -1;
    /**
     * 年龄
     */
    @Expose
    @SerializedName("age")
    private int mAge = -1;
    /**
     * 性别
     */
    @Expose
    @SerializedName("gender")
    private int mGender = -1;
    /**
     * 账号类型
     */
    @Expose
    @SerializedName("accountType")
    private int mAccountType = -1;
    @Expose
    @SerializedName("requestIp")
    private String mRequestIp = "";

    /**
     * 当日在线时长
     */
    @Expose
    @SerializedName("dayOnlineDuration")
    private int mDayOnlineDuration = -1;

    /**
     * Leaves every field at its sentinel. Callers may then use the setters in any order, since no
     * setter reads or depends on another field.
     */
    public ResultOneFunctionSDKFatigueInfo() {
        super();
    }

    public void setAccountType(int accountType) {
        mAccountType = accountType;
    }

    public void setAge(int age) {
        mAge = age;
    }

    /**
     * appId is the only long field; an int passed here widens without loss.
     */
    public void setAppId(long appId) {
        mAppId = appId;
    }

    /**
     * Passing null replaces the empty-string default. Under Gson's default settings the key then
     * drops out of the JSON instead of appearing as an empty string.
     */
    public void setBannedReason(String bannedReason) {
        mBannedReason = bannedReason;
    }

    public void setBannedType(int bannedType) {
        mBannedType = bannedType;
    }

    public void setBreakNotice(String breakNotice) {
        mBreakNotice = breakNotice;
    }

    public void setCivicType(int civicType) {
        mCivicType = civicType;
    }

    /**
     * No range check is made, so a value of -1 here cannot be told apart from the unset default.
     */
    public void setDayOnlineDuration(int dayOnlineDuration) {
        mDayOnlineDuration = dayOnlineDuration;
    }

    public void setFatigueStatus(int fatigueStatus) {
        mFatigueStatus = fatigueStatus;
    }

    public void setGender(int gender) {
        mGender = gender;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        mHeartbeatInterval = heartbeatInterval;
    }

    public void setRealUser(int realUser) {
        mRealUser = realUser;
    }

    public void setRequestIp(String requestIp) {
        mRequestIp = requestIp;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

}
