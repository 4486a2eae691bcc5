package com.brimemex.fatigue.open;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FatigueManageBaseInfo {

	/**
	 * Boxed Long defaulting to -1; it stays -1 when FatigueManageBaseInfoApi cannot parse the app
	 * ID string.
	 */
	@Expose
	@SerializedName("appId")
	private Long mAppId =-1L;
	
	@Expose
    @SerializedName("userId")
    private String mUserId = "";
	
	/**
	 * "mStatus" and "status" are distinct JSON keys read by getMStatus and getStatus respectively;
	 * both use 1 for not allowed and 0 for allowed, and 0 is the default.
	 */
	@Expose
    @SerializedName("mStatus")
    private int mStatus = 0;
	@Expose
	@SerializedName("status")
	private int status = 0;
	
	/**
	 * Documented in minutes with a default of 5, while newHeartbeatInterval below is documented in
	 * seconds. The pass fallback sets that one to 300, which is the same five minutes.
	 */
	@Expose
    @SerializedName("heartbeatInterval")
    private int mHeartbeatInterval = 5;
    
    @Expose
    @SerializedName("newHeartbeatInterval")
    private int newHeartbeatInterval = 5;
    
    /**
     * Ban type 0 by default, meaning logout by statistics per the getter docs; the reject fallback
     * sets both copies to 2.
     */
    @Expose
    @SerializedName("mBannedType")
    private int mBannedType = 0;
    @Expose
    @SerializedName("bannedType")
    private int bannedType = 0;
    
    @Expose
    @SerializedName("mBreakNotice")
    private String mBreakNotice = null;
    @Expose
    @SerializedName("breakNotice")
    private String breakNotice = null;
    
    @Expose
    @SerializedName("mBannedReason")
    private String mBannedReason = null;
    @Expose
    @SerializedName("bannedReason")
    private String bannedReason = null;
    
    /**
     * Real user, civic type and account type all default to 1, so a new object, or one parsed from
     * JSON lacking these keys, reads as a real-name-verified user.
     */
    @Expose
    @SerializedName("realUser")
    private int mRealUser = 1;
    
    @Expose
    @SerializedName("civicType")
    private int mCivicType = 1;
    
    /**
     * 用户性别：（0：未知，1：男，2：女）
     */
    @Expose
    @SerializedName("gender")
    private int mGender = 0;
    
    /**
     * 	用户年龄
     */
    @Expose
    @SerializedName("age")
    private int mAge = 18;
    
    @Expose
    @SerializedName("accountType")
    private int mAccountType = 1;
    
    /**
     * 服务器记录的日在线时长（秒）
     */
    @Expose
    @SerializedName("dayOnlineDuration")
    private int dayOnlineDuration ;
    
    /**
     * Has a getter but no setter in this class, so from Java it is read-only and takes its value
     * from JSON.
     */
    @Expose
    @SerializedName("wmAuthTips")
    private String wmAuthTips;

    /**
     * 用户防沉迷当前状态（1：不允许，0：允许）
     * @return
     */
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    /**
     * 获取游戏的AppId
     * @return
     */
    public Long getAppId() {
        return mAppId;
    }
    
    public void setAppId(Long mAppId) {
        this.mAppId = mAppId;
    }
    
    /**
     * 	获取用户Id
     * @return
     */
    public String getUserId() {
		return mUserId;
	}

	public void setUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	/**
	 * 用户防沉迷当前状态（1：不允许，0：允许）
	 * @return
	 */
    public int getMStatus() {
        return mStatus;
    }
    
    public void setMStatus(int mStatus) {
        this.mStatus = mStatus;
    }
    
    /**
     * 心跳提示间隔（分钟）
     * @return
     */
    public int getHeartbeatInterval() {
        return mHeartbeatInterval;
    }
    
    public void setHeartbeatInterval(int mHeartbeatInterval) {
        this.mHeartbeatInterval = mHeartbeatInterval;
    }
    
    /**
     * 心跳间隔(秒)
     * @return
     */
    public int getNewHeartbeatInterval() {
        return newHeartbeatInterval;
    }
    
    public void setNewHeartbeatInterval(int newHeartbeatInterval) {
        this.newHeartbeatInterval = newHeartbeatInterval;
    }
    
    /**
     * 下线时间类型（0：表示按照统计结果下线，1：表示按照服务器时间判断(一般是新的服务器设置的38点，下线)，2：表示中宣部疲劳公告(再次游戏间隔时间计算)）
     * @return
     */
    public int getMBannedType() {
        return mBannedType;
    }
    
    public void setMBannedType(int mBannedType) {
        this.mBannedType = mBannedType;
    }
    
    /**
     * 下线时间类型（0：表示按照统计结果下线，1：表示按照服务器时间判断(一般是新的服务器设置的38点，下线)，2：表示中宣部疲劳公告(再次游戏间隔时间计算)）
     * @return
     */
    public int getBannedType() {
        return bannedType;
    }
    
    public void setBannedType(int bannedType) {
        this.bannedType = bannedType;
    }
    
    /**
     * 获取接收到的服务器公告
     * @return
     */
    public String getMBreakNotice() {
        return mBreakNotice;
    }
    
    public void setMBreakNotice(String mBreakNotice) {
        this.mBreakNotice = mBreakNotice;
    }
    
    /**
     * 获取接收到的服务器公告
     * @return
     */
    public String getBreakNotice() {
        return breakNotice;
    }
    
    public void setBreakNotice(String breakNotice) {
        this.breakNotice = breakNotice;
    }
    
    /**
     * 获取禁玩的原因
     * @return
     */
    public String getMBannedReason() {
        return mBannedReason;
    }
    
    public void setMBannedReason(String mBannedReason) {
        this.mBannedReason = mBannedReason;
    }
    
    /**
     * 获取禁玩的原因
     * @return
     */
    public String getBannedReason() {
        return bannedReason;
    }
    
    public void setBannedReason(String bannedReason) {
        this.bannedReason = bannedReason;
    }
    
    /**
     * 是否实名用户,1是，0不是
     * @return
     */
    public int getRealUser() {
        return mRealUser;
    }
    
    public void setRealUser(int mRealUser) {
        this.mRealUser = mRealUser;
    }
    
    /**
     * 用户实名认证：0未认证，1默认代理实名认证，2自主实名认证
     */
    public int getCivicType() {
        return mCivicType;
    }
    
    public void setCivicType(int mCivicType) {
        this.mCivicType = mCivicType;
    }
    
    /**
     * 	用户认证类别：（0：账号未认证，1：账号完成实名制认证）
     * @return
     */
    public int getAccountType() {
        return mAccountType;
    }
    
    public void setAccountType(int mAccountType) {
        this.mAccountType = mAccountType;
    }
    
    /**
     * 	用户性别：（0：未知，1：男，2：女）
     * @return
     */
    public int getGender() {
        return mGender;
    }
    
    public void setGender(int gender) {
        this.mGender = gender;
    }
    
    /**
     * 	用户年龄
     * @return
     */
    public int getAge() {
        return mAge;
    }
    
    public void setAge(int age) {
        this.mAge = age;
    }

    /**
     * @return the realNameAuthCategory
     */
    public int getRealNameAuthCategory() {
        // Getter-only and declared below; defaults to 0 when the key is absent.
        return realNameAuthCategory;
    }

    /**
     * 实名纬度
     */
    @Expose
    @SerializedName("realNameAuthCategory")
    private int realNameAuthCategory;
    
    /**
     * 	获取IP信息
     */
    @Expose
    @SerializedName("requestIp")
    private String requestIp = "0.0.0.0";

    /**
     * @return the requestIp
     */
    public String getRequestIp() {
        return requestIp;
    }

    /**
     * @param requestIp the requestIp to set
     */
    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public int getDayOnlineDuration() {
        return dayOnlineDuration;
    }

    public void setDayOnlineDuration(int dayOnlineDuration) {
        this.dayOnlineDuration = dayOnlineDuration;
    }

    public String getWmAuthTips() {
        return wmAuthTips;
    }
    

}
