package com.wellevia.android.library.crashsdk.open;

/**
 * Crash SDK的初始化监听
 */
public interface ICrashInitListener {

    /**
     * 初始化完成执行的操作
     *
     * @param code          函数执行返回的code, 参考 {@link CrashSDKResultCode}
     * @param errorMessage  错误信息(code非0时有效)
     */
    void onInitComplete(int code, String errorMessage);
}
