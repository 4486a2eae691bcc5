/*
 * Gson-mapped holder for the data returned by the fatigue verification request. Each field is
 * bound to a JSON key through @SerializedName, and @Expose keeps it in when Gson is set to skip
 * fields without that annotation. The getters and setters only read and write the fields.
 */
package com.brimemex.onefunction.open.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 防沉迷验证 协议返回数据类
 */
public class FatigueBaseInfo
{


    /**
     * A boxed Long, so unlike the int fields it can hold null; it defaults to -1 when the key is
     * absent.
     */
    @SerializedName("appId")
    @Expose
    private Long mAppId = -1L;
    /**
     * Defaults to an empty string, while breakNotice and bannedReason below default to null, so
     * callers must handle both cases.
     */
    @SerializedName("userId")
    @Expose
    private String mUserId = "";
    @SerializedName("status")
    @Expose
    private int status = 0;
    /**
     * Defaults to 5 when the response omits the key.
     */
    @SerializedName("heartbeatInterval")
    @Expose
    private int mHeartbeatInterval = 5;//上报时间间隔
    /**
     * Kept apart from heartbeatInterval with its own default of 5; the two getters never read each
     * other's field.
     */
    @SerializedName("newHeartbeatInterval")
    @Expose
    private int newHeartbeatInterval = 5;
    @SerializedName("bannedType")
    @Expose
    private int bannedType = 0;
    /**
     * Null unless the response carries a value.
     */
    @SerializedName("breakNotice")
    @Expose
    private String breakNotice = null;
    @SerializedName("bannedReason")
    @Expose
    private String bannedReason = null;
    /**
     * The defaults from here down (realUser 1, civicType 1, gender 0, age 18, accountType 1) stay
     * in place whenever the response leaves a key out.
     */
    @SerializedName("realUser")
    @Expose
    private int mRealUser = 1;
    @SerializedName("civicType")
    @Expose
    private int mCivicType = 1;//类型
    @SerializedName("gender")
    @Expose
    private int mGender = 0;//性别
    @SerializedName("age")
    @Expose
    private int mAge = 18;//年龄
    @SerializedName("accountType")
    @Expose
    private int mAccountType = 1;

    /**
     * No initializer, so this and realNameAuthCategory are 0 and the two String fields below are
     * null when their keys are missing.
     */
    @SerializedName("dayOnlineDuration")
    @Expose
    private int dayOnlineDuration;

    @SerializedName("realNameAuthCategory")
    @Expose
    private int realNameAuthCategory;

    @SerializedName("wmAuthTips")
    @Expose
    private String wmAuthTips;

    @SerializedName("requestIp")
    @Expose
    private String requestIp;

    /**
     * The no-arg constructor lets Gson create the object through it, which runs the field
     * initializers, so the defaults above hold for omitted keys.
     */
    public FatigueBaseInfo()
    {
    }

    public String getRequestIp()
    {
        return requestIp;
    }

    public void setRequestIp(String requestIp)
    {
        this.requestIp = requestIp;
    }

    public Long getAppId()
    {
        return mAppId;
    }

    public void setAppId(Long appId)
    {
        this.mAppId = appId;
    }

    public String getUserId()
    {
        return mUserId;
    }

    public void setUserId(String userId)
    {
        this.mUserId = userId;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public int getHeartbeatInterval()
    {
        return mHeartbeatInterval;
    }

    public void setHeartbeatInterval(int heartbeatInterval)
    {
        this.mHeartbeatInterval = heartbeatInterval;
    }

    public int getNewHeartbeatInterval()
    {
        return newHeartbeatInterval;
    }

    public void setNewHeartbeatInterval(int newHeartbeatInterval)
    {
        this.newHeartbeatInterval = newHeartbeatInterval;
    }

    public int getBannedType()
    {
        return bannedType;
    }

    public void setBannedType(int bannedType)
    {
        this.bannedType = bannedType;
    }

    public String getBreakNotice()
    {
        return breakNotice;
    }

    public void setBreakNotice(String breakNotice)
    {
        this.breakNotice = breakNotice;
    }

    public String getBannedReason()
    {
        return bannedReason;
    }

    public void setBannedReason(String bannedReason)
    {
        this.bannedReason = bannedReason;
    }

    public int getRealUser()
    {
        return mRealUser;
    }

    public void setRealUser(int realUser)
    {
        this.mRealUser = realUser;
    }

    public int getCivicType()
    {
        return mCivicType;
    }

    public void setCivicType(int civicType)
    {
        this.mCivicType = civicType;
    }

    public int getGender()
    {
        return mGender;
    }

    public void setGender(int gender)
    {
        this.mGender = gender;
    }

    public int getAge()
    {
        return mAge;
    }

    public void setAge(int age)
    {
        this.mAge = age;
    }

    public int getAccountType()
    {
        return mAccountType;
    }

    public void setAccountType(int accountType)
    {
        this.mAccountType = accountType;
    }

    public int getDayOnlineDuration()
    {
        return dayOnlineDuration;
    }

    public void setDayOnlineDuration(int dayOnlineDuration)
    {
        this.dayOnlineDuration = dayOnlineDuration;
    }

    public int getRealNameAuthCategory()
    {
        return realNameAuthCategory;
    }

    public void setRealNameAuthCategory(int realNameAuthCategory)
    {
        this.realNameAuthCategory = realNameAuthCategory;
    }

    public String getWmAuthTips()
    {
        return wmAuthTips;
    }

    public void setWmAuthTips(String wmAuthTips)
    {
        this.wmAuthTips = wmAuthTips;
    }
}
