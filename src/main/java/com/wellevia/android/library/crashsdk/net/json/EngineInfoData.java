/*
 * Describes the engine for reports. generate copies the plugin version, engine type and run mode
 * from CrashCore.sUserStrategy into a new bean, and equals, hashCode and toString treat that bean
 * as a three-field value.
 */
package com.wellevia.android.library.crashsdk.net.json;

import com.wellevia.android.library.crashsdk.sys.CrashCore;

import java.util.Objects;

/**
 * 引擎信息
 */
public class EngineInfoData implements ReportData {
    /**
     * 插件版本号
     */
    private String pluginVersion;

    /**
     * 引擎类型
     */
    private int engineType;

    /**
     * 运行模式
     */
    private int runMode;

    /**
     * Reads CrashCore.sUserStrategy three times, so the strategy must be set before this runs. The
     * values are copied at call time, so later strategy changes do not reach the returned object.
     */
    public static EngineInfoData generate() {
        EngineInfoData infoData = new EngineInfoData();
        infoData.pluginVersion = CrashCore.sUserStrategy.getPluginVersion();
        infoData.engineType = CrashCore.sUserStrategy.getEngineType();
        infoData.runMode = CrashCore.sUserStrategy.getRunMode();
        return infoData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        EngineInfoData that = (EngineInfoData) o;
        // True only when both ints are equal and the plugin version strings match under
        // Objects.equals, where two nulls count as equal.
        return !(engineType != that.engineType
                || runMode != that.runMode
                || !Objects.equals(pluginVersion, that.pluginVersion));
    }

    public int getEngineType() {
        return engineType;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public int getRunMode() {
        return runMode;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pluginVersion, engineType, runMode);
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    @Override
    public String toString() {
        return "EngineInfoData{" +
                "pluginVersion='" + pluginVersion + '\'' +
                ", engineType=" + engineType +
                ", runMode=" + runMode +
                '}';
    }
}
