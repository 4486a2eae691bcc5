/*
 * Provides the logging front end used across the library. newLogger picks AndroidLogger when
 * android.util.Log can be loaded and ConsoleLogger otherwise. Each public level method forwards to
 * an abstract print method together with the current global debugEnabled flag, and subclasses
 * decide what to do with that flag; with the default value of false, AndroidLogger writes nothing.
 */
package com.wellevia.android.library.crashsdk.log;

public abstract class Logger {
    public static boolean hasAndroidLog;

    /**
     * Declared volatile so that a setDebugEnabled call on one thread is seen by loggers on other
     * threads; it starts as false.
     */
    public static volatile boolean debugEnabled = false;

    public static Logger getLogger(Object object) {
        // A null object, or a class with no canonical name such as an anonymous class, gives a
        // null tag, which the constructor turns into an empty string.
        return Logger.newLogger(object == null ? null : object.getClass().getCanonicalName());
    }

    public static Logger newLogger(String tag) {
        // Calling this static method first initializes Logger, so the static block at the bottom
        // of the class has already set hasAndroidLog.
        if (hasAndroidLog) {
            return new AndroidLogger(tag);
        } else {
            return new ConsoleLogger(tag);
        }
    }

    public String tag;

    public Logger(String tag) {
        this.tag = (tag == null ? "" : tag);
    }

    public static void setDebugEnabled(boolean debugEnabled){
        Logger.debugEnabled = debugEnabled;
    }
    public static boolean isDebugEnabled(){
        return Logger.debugEnabled;
    }

    public String getTag() {
        return tag;
    }

    /* log methods, implemented by sub classes */

    public void debug(CharSequence msg) {
        // The flag is read at call time, so toggling it affects existing loggers immediately.
        printDebug(Logger.isDebugEnabled(),msg);
    }

    public void debugWithThrowable(CharSequence msg, Throwable throwable) {
        printDebugWithThrowable(Logger.isDebugEnabled(),msg,throwable);
    }

    public abstract void printDebug(boolean isDebug, CharSequence msg);

    public abstract void printDebugWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable);

    public void info(CharSequence msg) {
        printInfo(Logger.isDebugEnabled(),msg);
    }

    public void infoWithThrowable(CharSequence msg, Throwable throwable) {
        printInfoWithThrowable(Logger.isDebugEnabled(),msg,throwable);
    }

    public abstract void printInfo(boolean isDebug, CharSequence msg);

    public abstract void printInfoWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable);

    public void warn(CharSequence msg) {
        printWarn(Logger.isDebugEnabled(),msg);
    }

    public void warnWithThrowable(CharSequence msg, Throwable throwable) {
        printWarnWithThrowable(Logger.isDebugEnabled(),msg,throwable);
    }

    public abstract void printWarn(boolean isDebug, CharSequence msg);

    public abstract void printWarnWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable);

    public void error(CharSequence msg) {
        printError(Logger.isDebugEnabled(),msg);
    }

    public void errorWithThrowable(CharSequence msg, Throwable throwable) {
        printErrorWithThrowable(Logger.isDebugEnabled(),msg,throwable);
    }

    public abstract void printError(boolean isDebug, CharSequence msg);

    public abstract void printErrorWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable);

    public void verbose(CharSequence msg) { printVerbose(Logger.isDebugEnabled(),msg);}

    public void verboseWithThrowable(CharSequence msg, Throwable throwable) {
        printVerboseWithThrowable(Logger.isDebugEnabled(),msg,throwable);
    }

    public abstract void printVerbose(boolean isDebug, CharSequence msg);

    public abstract void printVerboseWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable);


    static {
        try {
            // Class.forName throws instead of returning null when the class is absent, so the
            // catch is the path that sets false when android.util.Log is not on the classpath.
            Class<?> ownClass = Class.forName("android.util.Log");
            hasAndroidLog = (ownClass != null);
        } catch (ClassNotFoundException ex) {
            hasAndroidLog = false;
        }
    }

}
