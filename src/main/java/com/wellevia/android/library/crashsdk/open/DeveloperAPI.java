/*
 * Holds one global flag that chooses external storage (the default) or internal storage for crash
 * files, switched by two static setters; the enum constant keeps no state of its own.
 */
package com.wellevia.android.library.crashsdk.open;

/**
 * 面向开发者的API
 */
public enum DeveloperAPI {
    INSTANCE;

    /**
     * 外部crash路径状态标志位（默认打开外部存储路径）
     */
    public static boolean sExternalPath = true;

    /**
     * 打开外部crash存储路径
     */
    public static void setCrashPathExternal() {
        sExternalPath = true;
    }

    /**
     * 关闭外部crash存储路径
     */
    public static void setCrashPathInternal() {
        sExternalPath = false;
    }
}
