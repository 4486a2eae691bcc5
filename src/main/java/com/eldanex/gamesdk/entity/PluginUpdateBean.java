/*
 * One server-sent update task for a game package, holding the task metadata and its target
 * PluginUpdatePackage. It orders tasks so the preferred one sorts first. compareTo puts tasks that
 * reset to their base version ahead of all others. After that it prefers the larger version jump
 * (package versionCode minus baseVersionCode), and on a tie the later updateTime, parsed with the
 * SDK's full time format.
 */
package com.eldanex.gamesdk.entity;

import com.obrevo.solid.entity.constant.WLCGSDKConstants;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public  class PluginUpdateBean implements Comparable<PluginUpdateBean>{

    public String gamePackageName;
    public int systemType;
    public String deviceId;
    public String deviceBrand;
    public String deviceModel;
    public String deviceOsVersion;
    public String updateType;
    public String updateMsg;
    public String updateTime;
    public String id;

    private String appId;
    private String appName;
    // 租户ID
    public String tenantId;
    // 租户名称
    public String tenantName;
    // 升级配置 id
    public String sdkUpdatePackageId;

    public int status;
    public String remark;

    public String packageEnv;

    public String createTime;

    public String taskName;

    public PluginUpdatePackage sdkUpdatePackage;

    // 升级任务上一目标版本 (SDK侧合并版本到默认版本)
    public int baseVersionCode;

    /**
     * 停止在某一版本
     */
    public boolean isResetToBase() {
        // Without a package the task never counts as a reset, whatever baseVersionCode holds.
        // versionCode is unboxed here, so a missing versionCode also returns false.
        if (null == sdkUpdatePackage || null == sdkUpdatePackage.versionCode) return false;
        return baseVersionCode == sdkUpdatePackage.versionCode;
    }

    @Override
    public int compareTo(PluginUpdateBean o2) {
        // If both tasks are resets, or neither is, neither early return fires and the code moves
        // on to compare packages.
        if(isResetToBase() && !o2.isResetToBase()) {
            return -1;
        }

        if(!isResetToBase() && o2.isResetToBase()) {
            return 1;
        }

        // If either side has no package or no versionCode, the two compare as equal.
        if(null == sdkUpdatePackage || null == o2.sdkUpdatePackage
                || null == sdkUpdatePackage.versionCode || null == o2.sdkUpdatePackage.versionCode) {
            return 0;
        }

        // 版本跨度大的排在前面
        int versionCodeDiff = (o2.sdkUpdatePackage.versionCode - o2.baseVersionCode) - (sdkUpdatePackage.versionCode - baseVersionCode);
        // Example: this task goes from 10 to 12 (span 2) and the other from 10 to 15 (span 5), so
        // the result is 5 - 2 = 3 and this task sorts after the other. Times are compared only
        // when the spans are equal; a null time on either side skips this and returns 0.
        if (versionCodeDiff == 0 && null != updateTime && null != o2.updateTime) {
            DateFormat f = WLCGSDKConstants.Format.timeFormat_full;
            try {
                // The other task's time is parsed first and passed first to Long.compare, so the
                // result is positive when the other task is newer, which puts the newer task
                // earlier.
                Date time1 = f.parse(o2.updateTime);
                Date time2 = f.parse(updateTime);
                // 更新时间较晚的排在前面
                return Long.compare(time1.getTime(), time2.getTime());
            } catch (ParseException e) {
                // If either time fails to parse, the trace is printed and the method falls through
                // to return the tie value 0.
                e.printStackTrace();
            }

        }

        return versionCodeDiff;
    }
}
