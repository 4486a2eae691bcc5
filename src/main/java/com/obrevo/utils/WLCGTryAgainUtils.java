/*
 * Counts retry attempts against a fixed limit. Callers check canTryAgain before each attempt and
 * call doTryAgain to record it, and getCurrentTryCount reads the tally. The count starts at zero
 * and no method resets it, so one instance serves one retry sequence.
 */
package com.obrevo.utils;

import androidx.annotation.Keep;

import com.obrevo.utils.log.WLLog;

/**
 * 重试工具类,每次调用doTryAgain方法时，重试次数自增
 */

@Keep
public class WLCGTryAgainUtils {

    /**
     * 最大重试次数
     */
    private final int mMaxTryCount;

    private final String TAG;
    /**
     * 当前重试次数
     */
    private int mCurrentTryCount;

    public WLCGTryAgainUtils(String tag, int maxTryCount) {
        TAG = WLCGTAGUtils.INSTANCE.buildLogTAG(tag);
        mCurrentTryCount = 0;
        mMaxTryCount = maxTryCount;
        WLLog.i(TAG, "MaxTryCount = " + maxTryCount);
    }

    /**
     * 判断是否能重试。
     *
     * @return true:可以重试。
     */
    public boolean canTryAgain() {
        // With a maximum of 3, checks at counts 0, 1 and 2 pass and the fourth check fails; a
        // maximum of zero or less never allows a retry.
        boolean canTryAgain = mCurrentTryCount < mMaxTryCount;
        WLLog.i(TAG, "can tryAgain = " + canTryAgain);
        return canTryAgain;
    }

    public void doTryAgain() {
        WLLog.i(TAG, "do tryAgain!");
        mCurrentTryCount++;
    }

    public int getCurrentTryCount() {
        return mCurrentTryCount;
    }
}
