/*
 * Proxied action contract; execute declares no checked exceptions.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.undeclared;

/**
 * 定义抛出未申明异常的接口action
 */

public interface ThrowingAction {
    void execute();
}
