/*
 * Throwing a null reference makes the JVM throw NullPointerException instead.
 */
package com.wellevia.android.library.crashsdk.javacrash.test.npe;

import com.wellevia.android.library.crashsdk.javacrash.test.CrashCase;

/**
 * 空指针异常触发Case
 */

public class NullPointerCase implements CrashCase {

    @Override
    public void test() {
        throw null;
    }
}
