/*
 * Describes the environment at the moment of a crash or stall: user and role IDs, SDK, app and
 * hotfix versions, and device state such as disk, memory, battery, network and orientation. It
 * also holds timing, logcat text, and extra info and file details. It is a mutable bean with only
 * getters, setters and isInvalid, which decides whether a record has the minimum fields needed. It
 * has no equals or hashCode, so two instances compare by identity.
 */
package com.wellevia.android.library.crashsdk.net.json;

import android.text.TextUtils;

/**
 * Unlike DeviceInfoData, EngineInfoData and ExtraInfoData, this class does not implement
 * ReportData.
 */
public class EnvJson {
    /**
     * 组ID
     */
    private String groupId;

    /**
     * 设备系统
     */
    private String deviceSystem;

    /**
     * 用户ID
     */
    private String userID;

    /**
     * 角色ID
     */
    private String roleID;

    /**
     * sdk版本号
     */
    private String sdkVersion;

    /**
     * SDK标记号
     */
    private String tagVersion;

    /**
     * 应用版本号
     */
    private String appVersion;

    /**
     * 热更新版本号
     */
    private String hotfixVersion;

    /**
     * 崩溃触发时间戳
     */
    private long crashTimestamp;

    /**
     * 操作系统所在国家
     */
    private String country;

    /**
     * 操作系统使用语言
     */
    private String language;

    /**
     * 磁盘剩余量
     */
    private String diskFree;

    /**
     * 磁盘总容量
     */
    private String diskTotal;

    /**
     * 内存剩余可用
     */
    private String ramFree;

    /**
     * 内存总量
     */
    private String ramTotal;

    /**
     * 内存使用量
     */
    private String ramUsage;

    /**
     * 电池剩余电量
     */
    private String batteryFree;

    /**
     * 卡顿时长
     */
    private long blockTime;

    /**
     * 记录该进程存活了多长时间
     */
    private long processUpTime;

    /**
     * 网络类型
     */
    private String netType;

    /**
     * 横屏：2，竖屏：1
     */
    private int orientation;

    /**
     * 设备IP
     */
    private String deviceIp;

    /**
     * logcat日志
     */
    private String logcat;

    /**
     * 额外信息
     */
    private String extraInfo;

    /**
     * 额外文件名
     */
    private String extraFileName;

    /**
     * 额外文件状态
     */
    private String extraFileState;

    public String getAppVersion() {
        return appVersion;
    }

    public String getBatteryFree() {
        return batteryFree;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public String getCountry() {
        return country;
    }

    public long getCrashTimestamp() {
        return crashTimestamp;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceSystem() {
        return deviceSystem;
    }

    public String getDiskFree() {
        return diskFree;
    }

    public String getDiskTotal() {
        return diskTotal;
    }

    public String getExtraFileName() {
        return extraFileName;
    }

    public String getExtraFileState() {
        return extraFileState;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHotfixVersion() {
        return hotfixVersion;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Holds the logcat output as one string; no size limit is applied here.
     */
    public String getLogcat() {
        return logcat;
    }

    public String getNetType() {
        return netType;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getProcessUpTime() {
        return processUpTime;
    }

    public String getRamFree() {
        return ramFree;
    }

    public String getRamTotal() {
        return ramTotal;
    }

    public String getRamUsage() {
        return ramUsage;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * 判断当前env数据是否无效
     */
    public boolean isInvalid() {
        // Invalid when crashTimestamp is 0 or negative, or when sdkVersion or appVersion is null
        // or empty per TextUtils.isEmpty; a blank string such as a single space counts as present.
        // All other fields, including userID and logcat, are ignored. So a record with timestamp 1
        // and two non-empty versions is valid even if everything else is null.
        return crashTimestamp <= 0
                || TextUtils.isEmpty(sdkVersion)
                || TextUtils.isEmpty(appVersion);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBatteryFree(String batteryFree) {
        this.batteryFree = batteryFree;
    }

    /**
     * Kept as a long with no unit enforced by this class; it plays no part in isInvalid.
     */
    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * A fresh instance starts at 0, and any value of 0 or below makes isInvalid return true, so
     * this must be set before the record can be valid.
     */
    public void setCrashTimestamp(long crashTimestamp) {
        this.crashTimestamp = crashTimestamp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public void setDeviceSystem(String deviceSystem) {
        this.deviceSystem = deviceSystem;
    }

    public void setDiskFree(String diskFree) {
        this.diskFree = diskFree;
    }

    public void setDiskTotal(String diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setExtraFileName(String extraFileName) {
        this.extraFileName = extraFileName;
    }

    public void setExtraFileState(String extraFileState) {
        this.extraFileState = extraFileState;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHotfixVersion(String hotfixVersion) {
        this.hotfixVersion = hotfixVersion;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLogcat(String logcat) {
        this.logcat = logcat;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Stores any int; the field comment uses 1 for portrait and 2 for landscape, the same codes
     * DeviceInfoData.generate produces.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setProcessUpTime(long processUpTime) {
        this.processUpTime = processUpTime;
    }

    public void setRamFree(String ramFree) {
        this.ramFree = ramFree;
    }

    public void setRamTotal(String ramTotal) {
        this.ramTotal = ramTotal;
    }

    public void setRamUsage(String ramUsage) {
        this.ramUsage = ramUsage;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * A null or empty value here makes isInvalid return true; appVersion follows the same rule.
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
