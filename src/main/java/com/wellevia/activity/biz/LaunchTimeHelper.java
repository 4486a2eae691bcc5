/*
 * Keeps a process-wide launch timestamp and turns it into a hashed token. It also reports a screen
 * orientation flag read from the SDK's app context.
 */
package com.wellevia.activity.biz;

import android.content.res.Configuration;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.HashUtils;

public class LaunchTimeHelper {

    /**
     * Stays -1 until recordLaunchTime runs, so a token taken before that hashes "-1".
     */
    private static long launchTime = -1;

    public static String getOrientationFlag() {

        // 1 竖屏, 0 横屏
        return (SdkEnvironment.getInstance().getAppContext() != null &&
                SdkEnvironment.getInstance().getAppContext().getResources().getConfiguration().orientation !=
                        Configuration.ORIENTATION_LANDSCAPE) ? "1" : "0";

    }

    public static String getLaunchTimeToken() {
        String launchTime = String.valueOf(LaunchTimeHelper.launchTime);

        return HashUtils.hash(launchTime);
    }

    public static void recordLaunchTime() {
        // Only the first call stores the time; later calls keep the original value.
        if (launchTime < 0) {
            launchTime = System.currentTimeMillis();
        }
    }
}
