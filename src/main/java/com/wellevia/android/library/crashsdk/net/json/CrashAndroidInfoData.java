/*
 * Android-specific crash details: an emulator type taken from DeviceHelper, and a block time.
 * generate fills only the emulator type, through CrashCore.sContext, and leaves blockTime at 0
 * until setBlockTime is called. equals, hashCode and toString all use both fields.
 */
package com.wellevia.android.library.crashsdk.net.json;

import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.DeviceHelper;

import java.util.Objects;

/**
 * 安卓特化的崩溃数据
 */

public class CrashAndroidInfoData implements ReportData{

    private int emulatorType;                   // 模拟器类型
    private long blockTime;

    /**
     * Requires CrashCore.sContext to be set. The emulator code is stored exactly as DeviceHelper
     * returns it.
     */
    public static CrashAndroidInfoData generate() {
        CrashAndroidInfoData info = new CrashAndroidInfoData();
        info.setEmulatorType(DeviceHelper.identifyEmulatorType(CrashCore.sContext));
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CrashAndroidInfoData that = (CrashAndroidInfoData) o;
        // Both fields are primitives, so they are compared directly with ==.
        return blockTime == that.blockTime &&
                emulatorType == that.emulatorType;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public int getEmulatorType() {
        return emulatorType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(blockTime, emulatorType);
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setEmulatorType(int emulatorType) {
        this.emulatorType = emulatorType;
    }

    @Override
    public String toString() {
        return "CrashAndroidInfoData{" +
                "blockTime=" + blockTime +
                ", emulatorType=" + emulatorType +
                '}';
    }
}
