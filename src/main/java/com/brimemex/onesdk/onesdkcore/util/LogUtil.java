/*
 * Gates Android logging behind one process-wide debug flag and drops any call whose tag or message
 * is empty. The flag turns on through setDebug, or when a file named onesdk_develop.properties
 * exists at the external storage root; that file also overrides a false passed to setDebug.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class LogUtil {
    /**
     * Starts false, so nothing is logged until checkDebugFile or setDebug turns it on.
     */
    public static AtomicBoolean sIsDebug = new AtomicBoolean(false);

    public static void checkDebugFile() {
        if (isDevelopMode()) {
            sIsDebug.set(true);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    @Deprecated
    public static void e(String tag, String msg, Throwable e) {
        e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            Log.i(tag, msg);
        }
    }

    public static boolean isDebug() {
        return sIsDebug.get();
    }

    /**
     * Returns false when external storage isn't mounted. Otherwise it only checks whether the
     * marker file exists and reads nothing from it.
     */
    private static boolean isDevelopMode() {
        synchronized (LogUtil.class) {
            String status = Environment.getExternalStorageState();
            if (!status.equals(Environment.MEDIA_MOUNTED)) {
                return false;
            }
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "onesdk_develop.properties";
            File file = new File(path);
            return file.exists();
        }
    }

    public static void logGameUsedMethod(String method) {
        d("onesdk-gameUsedMethod", method);
    }

    @Deprecated
    public static void logcat(String tag, String msg) {
        d(tag, msg);
    }

    @Deprecated
    public static void recordLog(String tag, String msg) {
    }

    /**
     * The marker file wins: while it is present, setDebug(false) still leaves debug on.
     */
    public static void setDebug(boolean debug) {
        if (isDevelopMode()) {
            sIsDebug.set(true);
        } else {
            sIsDebug.set(debug);
        }
    }

    public static void v(String tag, String verbose) {
        if (isDebug() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(verbose)) {
            Log.v(tag, verbose);
        }
    }

    public static void w(String tag, String warn) {
        if (isDebug() && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(warn)) {
            Log.w(tag, warn);
        }
    }
}
