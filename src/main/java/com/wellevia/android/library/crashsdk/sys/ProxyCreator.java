package com.wellevia.android.library.crashsdk.sys;

/**
 * Makes the crash handlers CrashCore installs.
 */
public interface ProxyCreator {
    CrashHandler createProxy(Class<? extends CrashHandler> handlerClass);
}
