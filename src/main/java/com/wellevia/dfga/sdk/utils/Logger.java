/*
 * A static wrapper over android.util.Log that drops every message unless init or setDebug has
 * turned logging on. Each message gets a prefix with the caller's file name, line number and
 * method name, whose first letter is capitalised. Each level comes in three forms: an explicit
 * tag, the default tag, and a String.format template filled using the default locale.
 */
package com.wellevia.dfga.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * @Description 日志记录器
 */
public class Logger implements IProguard {
    /**
     * Off until init or setDebug is called with true.
     */
    private static boolean isShowLog = false;
    /**
     * Replaced only by a non-empty tag. init(boolean) passes "", so it changes the on/off switch
     * and keeps the current tag.
     */
    private static String TAG = "PERFECT_DFGA";

    public static void init(boolean showLog) {
        init(showLog, "");
    }

    /**
     * 初始化日志设置
     */
    public static void init(boolean showLog, String tag) {
        isShowLog = showLog;
        if (!TextUtils.isEmpty(tag)) {
            TAG = tag;
        }
    }

    public static void setDebug(boolean enableDebug) {
        Logger.init(enableDebug);
    }

    public static boolean isDebugMode() {
        return isShowLog;
    }


    private static void doLog(int logType, String tag, String msg) {
        if (isShowLog) {
            // Index 4 is a fixed depth that is meant to land on the code that called a level
            // method. It holds only while each level method calls doLog directly, so adding
            // another wrapper layer would report the wrong caller.
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String fileName = elements[4].getFileName();
            String methodName = elements[4].getMethodName();
            int lineNum = elements[4].getLineNumber();

            String logTag;
            // 使用指定Tag
            if (!TextUtils.isEmpty(tag)) {
                logTag = tag;
            } else {
                // 使用默认Tag
                logTag = TAG;
            }
            // 格式化方法名
            methodName = methodName.substring(0, 1).toUpperCase() + methodName.substring(1);

            StringBuilder logMessage = new StringBuilder();
            // Produces e.g. "[(MainActivity.java:42)#OnCreate]message".
            logMessage
                    .append("[(")
                    .append(fileName)
                    .append(":")
                    .append(lineNum)
                    .append(")#")
                    .append(methodName)
                    .append("]")
                    .append(msg);

            // Only these five levels are written, and any other logType value is silently dropped.
            if (logType == Log.VERBOSE) {
                Log.v(logTag, logMessage.toString());
            } else if (logType == Log.DEBUG) {
                Log.d(logTag, logMessage.toString());
            } else if (logType == Log.INFO) {
                Log.i(logTag, logMessage.toString());
            } else if (logType == Log.WARN) {
                Log.w(logTag, logMessage.toString());
            } else if (logType == Log.ERROR) {
                Log.e(logTag, logMessage.toString());
            }
        }

    }

    public static void v(String tag, String msg) {
        doLog(Log.VERBOSE, tag, msg);
    }

    public static void v(String msg) {
        doLog(Log.VERBOSE, null, msg);
    }

    /**
     * Java picks a non-varargs overload first, so a call with exactly two strings, such as v("a",
     * "b"), goes to v(tag, msg) and not to this format version. The same rule holds for d, w, i
     * and e.
     */
    public static void v(String format, Object... args) {
        String message = String.format(Locale.getDefault(), format, args);
        doLog(Log.VERBOSE, null, message);
    }


    public static void d(String tag, String msg) {
        doLog(Log.DEBUG, tag, msg);
    }

    public static void d(String msg) {
        doLog(Log.DEBUG, null, msg);
    }

    public static void d(String format, Object... args) {
        String message = String.format(Locale.getDefault(), format, args);
        doLog(Log.DEBUG, null, message);
    }

    public static void w(String tag, String msg) {
        doLog(Log.WARN, tag, msg);
    }

    public static void w(String msg) {
        doLog(Log.WARN, null, msg);
    }

    public static void w(String format, Object... args) {
        String message = String.format(Locale.getDefault(), format, args);
        doLog(Log.WARN, null, message);
    }

    public static void i(String tag, String msg) {
        doLog(Log.INFO, tag, msg);
    }

    public static void i(String msg) {
        doLog(Log.INFO, null, msg);
    }

    public static void i(String format, Object... args) {
        String message = String.format(Locale.getDefault(), format, args);
        doLog(Log.INFO, null, message);
    }

    public static void e(String tag, String msg) {
        doLog(Log.ERROR, tag, msg);
    }

    public static void e(String msg) {
        doLog(Log.ERROR, null, msg);
    }

    public static void e(String format, Object... args) {
        String message = String.format(Locale.getDefault(), format, args);
        doLog(Log.ERROR, null, message);
    }

}
