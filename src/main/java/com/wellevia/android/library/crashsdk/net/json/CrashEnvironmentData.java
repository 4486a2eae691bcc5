/*
 * Bean for the environment captured at a crash: versions, device system, timing, disk, memory,
 * battery, orientation, locale, network, logs and user identifiers. Setters store their values as
 * given, with no checks or conversion, and toString prints all 24 fields. Unlike the report
 * classes beside it, this class implements neither ReportData nor equals or hashCode, so two
 * instances are equal only when they are the same object.
 */
package com.wellevia.android.library.crashsdk.net.json;

/**
 * 崩溃环境信息
 */
public class CrashEnvironmentData {
    /** SDK 版本号*/
    private String sdkVersion;
    /** APP 版本号*/
    private String appVersion;
    /** 设备系统信息 */
    private String deviceSystem;
    /** 崩溃时间戳 */
    private long crashTimestamp;
    /** 发生崩溃时，APP所在进程已经存活的时间 */
    private long processUpTime;
    /** 额外信息 */
    private String extraInfo;
    /** 磁盘总空间 */
    private String diskTotal;
    /** 可用磁盘空间 */
    private String diskFree;
    /** 系统的内存总量 */
    private String ramTotal;
    /** 空闲的内存总量 */
    private String ramFree;
    /** 内存使用率 */
    private String ramUsage;
    /** 电池电量 */
    private String batteryFree;
    /** 屏幕方向 */
    private int orientation;
    /** 语言 */
    private String language;
    /** 用户所在国家 */
    private String country;
    /** 联网方式 */
    private String netType;
    /** 设备 IP 地址 */
    private String deviceIp;
    /** APP 级别的操作记录 */
    private String logcat;
    /** 附件文件名 */
    private String extraFileName;
    /**
     * A plain String with no format applied, and it stays null unless setGroupId is called.
     */
    private String groupId;
    /** 用户 ID */
    private String userID;
    /** 当前选中的 ROLE ID */
    private String roleID;
    /**
     * Kept separate from hotfixVersion: each has its own setter, and neither is derived from the
     * other.
     */
    private String tagVersion;
    /** 热更新版本号*/
    private String hotfixVersion;

    /**
     * Getters return fields exactly as set. Unset String fields are null, and the unset numeric
     * fields crashTimestamp, processUpTime and orientation are 0.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public String getBatteryFree() {
        return batteryFree;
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

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBatteryFree(String batteryFree) {
        this.batteryFree = batteryFree;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The long is kept as it is, with no unit conversion, so its meaning depends entirely on the
     * caller.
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

    /**
     * Disk, RAM and battery values are all Strings, so any unit or formatting is chosen by the
     * caller and passed on unchanged.
     */
    public void setDiskFree(String diskFree) {
        this.diskFree = diskFree;
    }

    public void setDiskTotal(String diskTotal) {
        this.diskTotal = diskTotal;
    }

    public void setExtraFileName(String extraFileName) {
        this.extraFileName = extraFileName;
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

    /**
     * The whole logcat string is stored, and toString embeds it in full.
     */
    public void setLogcat(String logcat) {
        this.logcat = logcat;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    /**
     * Stored as a raw int with no range check.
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

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Null Strings print as 'null' inside quotes, and numeric fields print without quotes, for
        // example crashTimestamp=0 when it was never set.
        return "CrashEnvironmentData{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", deviceSystem='" + deviceSystem + '\'' +
                ", crashTimestamp=" + crashTimestamp +
                ", processUpTime=" + processUpTime +
                ", extraInfo='" + extraInfo + '\'' +
                ", diskTotal='" + diskTotal + '\'' +
                ", diskFree='" + diskFree + '\'' +
                ", ramTotal='" + ramTotal + '\'' +
                ", ramFree='" + ramFree + '\'' +
                ", ramUsage='" + ramUsage + '\'' +
                ", batteryFree='" + batteryFree + '\'' +
                ", orientation=" + orientation +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", netType='" + netType + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", logcat='" + logcat + '\'' +
                ", extraFileName='" + extraFileName + '\'' +
                ", groupId='" + groupId + '\'' +
                ", userID='" + userID + '\'' +
                ", roleID='" + roleID + '\'' +
                ", tagVersion='" + tagVersion + '\'' +
                ", hotfixVersion='" + hotfixVersion + '\'' +
                '}';
    }
}
