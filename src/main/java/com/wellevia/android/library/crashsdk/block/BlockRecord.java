/*
 * Holds one reported UI-thread stall: the error, the block time in milliseconds and a crash key.
 * WatchDogTracer reuses one key across reports of a single ongoing stall, which lets
 * BlockCrashHandler update the block time rather than record it again.
 */
package com.wellevia.android.library.crashsdk.block;

/**
 * Description.卡死记录信息
 */
public class BlockRecord {
    public ANRError error;
    public long blockTime;
    public String crashKey;

    public BlockRecord(ANRError error, long blockTime, String crashKey) {
        this.error = error;
        this.blockTime = blockTime;
        this.crashKey = crashKey;
    }

    public ANRError getError() {
        return error;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setError(ANRError error) {
        this.error = error;
    }

    public void setCrashKey(String crashKey) {
        this.crashKey = crashKey;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public String getCrashKey() {
        return crashKey;
    }
}
