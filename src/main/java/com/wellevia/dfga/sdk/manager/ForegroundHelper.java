/*
 * Keeps one lazily generated random identifier for the whole process: getCachedValue fills it on
 * demand and resetCachedValue marks it for regeneration.
 */
package com.wellevia.dfga.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;

public class ForegroundHelper {
    private static final String TAG = "ForegroundHelper";

    // ***************** 单例实现 **********************
    public static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final ForegroundHelper INSTANCE = new ForegroundHelper();

        public static ForegroundHelper getInstance() {
            return INSTANCE;
        }
    }

    public static ForegroundHelper getInstance() {
        return InstanceHolder.getInstance();
    }


    private ForegroundHelper() {

    }

    /**
     * Starts as the text "NULL", and resetCachedValue writes that text back. getCachedValue asks
     * DeviceInfoUtils.getRandomId for a new value whenever ExceptionUtils.isEmptyOrNull reports
     * the current one as empty.
     */
    private volatile String cachedValue = "NULL";

    public String getCachedValue(Context context) {
        // Double-checked locking on the class object. The volatile read skips the lock once a
        // value exists, and the second check inside the lock stops two threads from each
        // generating an identifier.
        if (ExceptionUtils.isEmptyOrNull(cachedValue)) {
            synchronized (ForegroundHelper.class) {
                if (ExceptionUtils.isEmptyOrNull(cachedValue)) {
                    cachedValue = DeviceInfoUtils.getRandomId(context);
                }
            }
        }
        return cachedValue;
    }


    /**
     * 将缓存的标识重置为 NULL。
     */
    public void resetCachedValue() {
        // Uses the same class lock as getCachedValue, so a reset cannot interleave with a
        // generation that is in progress.
        if (!ExceptionUtils.isEmptyOrNull(cachedValue)) {
            synchronized (ForegroundHelper.class) {
                if (!ExceptionUtils.isEmptyOrNull(cachedValue)) {
                    cachedValue = "NULL";
                }
            }
        }
    }
}
