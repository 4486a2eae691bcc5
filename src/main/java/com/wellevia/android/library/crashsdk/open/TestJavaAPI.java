/*
 * Schedules a Java exception on the main thread 5000 ms after the call, either a fixed
 * NullPointerException or a chosen JavaCrashExample type, so the SDK's Java crash capture can be
 * exercised.
 */
package com.wellevia.android.library.crashsdk.open;

import android.os.Handler;
import android.os.Looper;

import com.wellevia.android.library.crashsdk.javacrash.test.JavaCrashExample;
import com.wellevia.android.library.crashsdk.log.Logger;

/**
 * Java测试接口
 */
public final class TestJavaAPI {

    public interface ITestJavaAPI {

        void test();
    }

    private static Logger LOG = Logger.newLogger("TestAPI");

    public static void crash() {
        // 在Java线程中 抛出空指针
        LOG.debug("TestJavaAPI.crash()");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Thrown inside a main-looper callback, it is not caught there and so reaches the
                // thread's uncaught-exception handling.
                throw new NullPointerException("Java Thread NPE Exception");
            }
        }, 5000);
    }

    private static ITestJavaAPI DEFAULT = null;

    public static void crash(final JavaCrashExample.JavaCrashType type) {
        LOG.debug("TestJavaAPI.crash()");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // type is final so the anonymous runnable can capture it; the crash kind is
                // decided by JavaCrashExample when the post runs.
                JavaCrashExample.INSTANCE.crash(type);
            }
        }, 5000);

    }
}
