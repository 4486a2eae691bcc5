/*
 * Schedules a native crash on the main thread 5000 ms after the call through NativeCrashExample;
 * the no-argument form picks GRAMMAR_CRASH.
 */
package com.wellevia.android.library.crashsdk.open;

import android.os.Handler;
import android.os.Looper;

import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.nativecrash.NativeCrashExample;

/**
 * Native测试接口
 */
public final class TestNativeAPI {

    public interface ITestNativeAPI {

        void test();
    }

    private static Logger LOG = Logger.newLogger("TestAPI");

    public static void crash() {
        LOG.debug("TestNativeAPI.crash()");
        // Delegates to the typed overload, so both entry points share the same delay and
        // main-thread posting; because each logs its own debug line, this path logs twice.
        crash(NativeCrashExample.NativeCrashType.GRAMMAR_CRASH);
    }

    private static ITestNativeAPI DEFAULT = null;

    public static void crash(final NativeCrashExample.NativeCrashType nativeCrashType) {
        LOG.debug("TestNativeAPI.crash()");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread once the delay has passed; the crash itself happens
                // inside NativeCrashExample.
                NativeCrashExample.INSTANCE.crash(nativeCrashType);
            }
        }, 5000);

    }
}
