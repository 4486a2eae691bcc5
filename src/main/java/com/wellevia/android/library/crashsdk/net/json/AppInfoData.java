/*
 * Collects the app's package name and version, plus channel IDs, into a report object.
 * generateCore reads the package data through CrashCore.sContext, and generate adds the channel
 * and sub-channel from DeviceHelper. Equality, hashing and toString use only the version, package
 * and two channel fields, so the hotfix, tag, user and role values never affect comparisons.
 */
package com.wellevia.android.library.crashsdk.net.json;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.DeviceHelper;

import java.util.Objects;

/**
 * 应用信息上报数据
 */
public class AppInfoData implements ReportData {
    private String hotfixVersion;
    private String tagVersion;
    private String appVersion;
    private String packageName;
    private String channel;
    private String subChannel;
    private String userId;
    private String roleId;

    /**
     * Needs CrashCore.sContext to be set. Joining with "" turns each channel value into a String,
     * so these fields are never null after this call.
     */
    public static AppInfoData generate() {
        AppInfoData appInfo = generateCore();
        appInfo.channel = DeviceHelper.getChannelId(CrashCore.sContext) + "";
        appInfo.subChannel = DeviceHelper.getSubChannelId(CrashCore.sContext) + "";
        return appInfo;
    }

    /**
     * Leaves channel and subChannel null. An object from here therefore differs from any object
     * made by generate until those fields are set.
     */
    public static AppInfoData generateCore() {
        AppInfoData appInfo = new AppInfoData();
        Context context = CrashCore.sContext;
        PackageManager pkgManager = context.getPackageManager();

        try {
            PackageInfo pi = pkgManager.getPackageInfo(context.getPackageName(), 0);
            appInfo.packageName = pi.packageName;
            // The version text is versionName followed by versionCode in parentheses, for example
            // "1.2.0(120)".
            appInfo.appVersion = pi.versionName + "(" + pi.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, packageName and appVersion stay null, and the object is
            // still returned.
            e.printStackTrace();
        }
        return appInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AppInfoData that = (AppInfoData) o;
        // Two records that differ only in userId, roleId, tagVersion or hotfixVersion compare
        // equal.
        return Objects.equals(appVersion, that.appVersion) &&
                Objects.equals(packageName, that.packageName) &&
                Objects.equals(channel, that.channel) &&
                Objects.equals(subChannel, that.subChannel);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannel() {
        return channel;
    }

    public String getHotfixVersion() {
        return hotfixVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getTagVersion() {
        return tagVersion;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects always share a hash.
        return Objects.hash(appVersion, packageName, channel, subChannel);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setHotfixVersion(String hotfixVersion) {
        this.hotfixVersion = hotfixVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setTagVersion(String tagVersion) {
        this.tagVersion = tagVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "AppInfoData{" +
                "appVersion='" + appVersion + '\'' +
                ", packageName='" + packageName + '\'' +
                ", channel='" + channel + '\'' +
                ", subChannel='" + subChannel + '\'' +
                '}';
    }
}
