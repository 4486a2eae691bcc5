/*
 * Single-method contract for the simulated crash scenarios, each throwing from test.
 */
package com.wellevia.android.library.crashsdk.javacrash.test;

/**
 * 模拟崩溃的Case
 */

public interface CrashCase {
    void test();
}
