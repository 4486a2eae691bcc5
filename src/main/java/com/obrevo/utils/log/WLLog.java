/*
 * Static logging facade that filters messages by a global on/off switch and a minimum level,
 * prefixes each tag, and forwards to one of three lazily created LogAction back ends. The leveled
 * methods v, d, i, w and e use the simple back end, printJson uses the JSON one, and stackLog uses
 * the stack-trace one. printJson and stackLog check only the switch, not the level. openLog sets
 * both switches for the whole process.
 */
package com.obrevo.utils.log;

import android.text.TextUtils;

import logimpl.JsonLogImpl;
import logimpl.SimpleLogImpl;
import logimpl.StackTrackLogImpl;

/**
 * 封装Log 实现, {@link SimpleLogImpl StackTrackLogImpl JsonLogImpl}
 *
 * <p>提供{@link SimpleLogImpl} 方法,便于扩展 每个等级的 Log 方法 </p>
 */
public class WLLog {
    private static final String DEBUGSDK_SUFFIX = "_debugSdk";
    private static final String TAG_PREFIX = "WL:";
    private static boolean openLog = true;
    /**
     * Each leveled method logs only when this value is at or below its own threshold (v 2, d 3, i
     * 4, w 5, e 6); for example, level 4 drops v and d but keeps i, w and e, and the default 2
     * lets all of them through.
     */
    private static int logLevel = 2;

    private static LogAction mSimpleLogImpl;
    private static LogAction mStackTrackLogImpl;

    private static LogAction mJsonLogImpl;

    public static void v(String TAG, String msg) {
        if (openLog && logLevel <= 2) {
            getSimpleLogImpl().v(setTAG(TAG), msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (openLog && logLevel <= 3) {
            getSimpleLogImpl().d(setTAG(TAG), msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (openLog && logLevel <= 4) {
            getSimpleLogImpl().i(setTAG(TAG), msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (openLog && logLevel <= 5) {
            getSimpleLogImpl().w(setTAG(TAG), msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (openLog && logLevel <= 6) {
            getSimpleLogImpl().e(setTAG(TAG), msg);
        }
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (openLog && logLevel <= 6) {
            getSimpleLogImpl().e(setTAG(TAG), msg, e);
        }
    }

    /**
     * isDebug false silences every output method here, while level affects only the leveled ones.
     */
    public static void openLog(boolean isDebug, int level) {
        openLog = isDebug;
        logLevel = level;
    }

    public static boolean getLogOpened() {
        return openLog;
    }

    /**
     * TAG_PREFIX is a non-empty constant, so the prefixed branch is the one taken: tag "Net"
     * becomes "WL:Net".
     */
    private static String setTAG(String tag) {
        if (TextUtils.isEmpty(TAG_PREFIX)) {
            return tag;
        } else {
            return TAG_PREFIX + tag;
        }
    }

    /**
     * Builds the back end on the first call and returns the same object afterwards; the other two
     * getters follow the same pattern.
     */
    public static LogAction getSimpleLogImpl() {
        if (null == mSimpleLogImpl) {
            mSimpleLogImpl = new SimpleLogImpl();
        }
        return mSimpleLogImpl;
    }

    public static LogAction getStackTrackLogImpl() {
        if (null == mStackTrackLogImpl) {
            mStackTrackLogImpl = new StackTrackLogImpl();
        }
        return mStackTrackLogImpl;
    }

    public static LogAction getJsonLogImpl() {
        if (null == mJsonLogImpl) {
            mJsonLogImpl = new JsonLogImpl();
        }
        return mJsonLogImpl;
    }

    /**
     * Unlike the leveled methods, this ignores logLevel and sends the message to the JSON back end
     * at debug level.
     */
    public static void printJson(String TAG, String msg) {
        if (openLog) {
            getJsonLogImpl().d(setTAG(TAG), msg);
        }
    }

    /**
     * Ignores logLevel and sends the message to the stack-trace back end at error level.
     */
    public static void stackLog(String TAG, String msg) {
        if (openLog) {
            getStackTrackLogImpl().e(setTAG(TAG), msg);
        }
    }

    public static void debug_v(String TAG, String msg) {
    }

    public static void debug_w(String TAG, String msg) {
    }

    public static void debug_e(String TAG, String msg) {
    }

    public static void debug_i(String TAG, String msg) {
    }

    public static void debug_d(String TAG, String msg) {
    }

    public static void debug_jsonLog(String TAG, String msg) {
    }

    public static void debug_stackLog(String TAG, String msg) {
    }

}
