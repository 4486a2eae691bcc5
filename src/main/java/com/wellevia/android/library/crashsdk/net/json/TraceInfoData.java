/*
 * Carries a single integer crash type as the crash info of a trace upload; equality, hashing and
 * toString all depend on that one value alone.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

public class TraceInfoData implements ReportData {

    /**
     * 崩溃类型
     */
    private int crashType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TraceInfoData that = (TraceInfoData) o;
        // A new instance starts with crashType 0, so two freshly created objects compare equal.
        return crashType == that.crashType;
    }

    public int getCrashType() {
        return crashType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(crashType);
    }

    public void setCrashType(int crashType) {
        this.crashType = crashType;
    }

    @Override
    public String toString() {
        return "TraceInfoData{" +
                "crashType=" + crashType +
                '}';
    }
}
