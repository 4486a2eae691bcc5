/*
 * Report record for one crash: its type, timestamp, dump file URL, GUID, process uptime, logcat,
 * ANR recovery state, and nested Android and extra info objects. Setters fill the record. equals,
 * hashCode and toString cover eight fields and leave out anrRecover and anrRecoverTimestamp, which
 * have setters but no getters.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 崩溃信息上报数据
 */
@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
public class CrashInfoData implements ReportData {

    private int crashType; //崩溃类型
    private long crashTimestamp;//崩溃时间戳
    private String cosFileUrl; //dump 文件地址
    private String guid; //一次崩溃唯一标识
    private long processUpTime; //发生崩溃时，APP所在进程存活的时间
    private String logcat; //APP级别的操作记录
    // Starts at 0, as does the timestamp below, until the setters run.
    private int anrRecover = 0; //ANR 恢复状态
    private long anrRecoverTimestamp = 0; //ANR 恢复时间戳
    // Compared through CrashAndroidInfoData.equals, which means by blockTime and emulatorType.
    private CrashAndroidInfoData crashAndroidInfo;
    // Compared through ExtraInfoData's own equals.
    private ExtraInfoData extraInfo;

    public CrashInfoData() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CrashInfoData that = (CrashInfoData) o;
        // Primitives are compared with ==, and references with Objects.equals so that null matches
        // null. Records that differ only in ANR recovery state compare equal.
        return crashType == that.crashType &&
                crashTimestamp == that.crashTimestamp &&
                processUpTime == that.processUpTime &&
                Objects.equals(cosFileUrl, that.cosFileUrl) &&
                Objects.equals(guid, that.guid) &&
                Objects.equals(logcat, that.logcat) &&
                Objects.equals(crashAndroidInfo, that.crashAndroidInfo) &&
                Objects.equals(extraInfo, that.extraInfo);
    }

    public String getCosFileUrl() {
        return cosFileUrl;
    }

    public CrashAndroidInfoData getCrashAndroidInfo() {
        return crashAndroidInfo;
    }

    public long getCrashTimestamp() {
        return crashTimestamp;
    }

    public int getCrashType() {
        return crashType;
    }

    public ExtraInfoData getExtraInfo() {
        return extraInfo;
    }

    public String getGuid() {
        return guid;
    }

    public String getLogcat() {
        return logcat;
    }

    public long getProcessUpTime() {
        return processUpTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals checks, so the ANR fields never change the
        // hash.
        return Objects.hash(crashType, crashTimestamp, cosFileUrl, guid, processUpTime, logcat, crashAndroidInfo, extraInfo);
    }

    public void setAnrRecover(int anrRecover) {
        this.anrRecover = anrRecover;
    }

    public void setAnrRecoverTimestamp(long anrRecoverTimestamp) {
        this.anrRecoverTimestamp = anrRecoverTimestamp;
    }

    public void setCosFileUrl(String cosFileUrl) {
        this.cosFileUrl = cosFileUrl;
    }

    public void setCrashAndroidInfo(CrashAndroidInfoData crashAndroidInfo) {
        this.crashAndroidInfo = crashAndroidInfo;
    }

    public void setCrashTimestamp(long crashTimestamp) {
        this.crashTimestamp = crashTimestamp;
    }

    public void setCrashType(int crashType) {
        this.crashType = crashType;
    }

    public void setExtraInfo(ExtraInfoData extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setLogcat(String logcat) {
        this.logcat = logcat;
    }

    public void setProcessUpTime(long processUpTime) {
        this.processUpTime = processUpTime;
    }

    @Override
    public String toString() {
        // Prints the nested objects through their own toString, and the ANR fields do not appear.
        return "CrashInfoData{" +
                "crashType=" + crashType +
                ", crashTimestamp=" + crashTimestamp +
                ", cosFileUrl='" + cosFileUrl + '\'' +
                ", guid='" + guid + '\'' +
                ", processUpTime=" + processUpTime +
                ", logcat='" + logcat + '\'' +
                ", crashAndroidInfo=" + crashAndroidInfo +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
