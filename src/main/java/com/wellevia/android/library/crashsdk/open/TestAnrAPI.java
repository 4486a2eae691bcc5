/*
 * Provokes an application-not-responding condition for integration testing: crash posts to the
 * main looper and runs whichever listener DEFAULT holds. The static block installs the dead-lock
 * listener, so that variant runs unless setListener picks another; the sleep, infinite-loop and
 * SIGQUIT variants are the alternatives. The sleep, loop and lock variants schedule their blocking
 * work 5000 ms later on the main thread.
 */
package com.wellevia.android.library.crashsdk.open;

import android.os.Handler;
import android.os.Looper;

import com.wellevia.android.library.crashsdk.log.Logger;

/**
 * Anr测试接口
 */
public final class TestAnrAPI {

    public interface ITestAnrAPIListener {

        void test();
    }

    private static Logger LOG = Logger.newLogger("TestAPI");

    public static void crash() {
        LOG.debug("TestAnrAPI.crash()");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // DEFAULT is read when the post runs, so a setListener call made after crash but
                // before execution still takes effect; a null listener would throw a
                // NullPointerException on the main thread.
                DEFAULT.test();
            }
        });
    }

    private static ITestAnrAPIListener DEFAULT;

    public static void setListener(ITestAnrAPIListener listener) {
        DEFAULT = listener;
    }

    public static ITestAnrAPIListener sAnrTestSleepListener = new ITestAnrAPIListener() {
        @Override
        public void test() {
            LOG.debug("sAnrTestSleepListener");
            // new Handler() binds to the calling thread's looper; since test runs from the
            // main-looper post, the delayed task also runs on the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        LOG.debug("sAnrTestSleepListener Wait...");
                        // Blocks the main thread for 5500 ms, longer than Android's 5-second input
                        // ANR threshold.
                        Thread.sleep(5500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 5000);
        }
    };

    public static ITestAnrAPIListener sAnrTestInfiniteLoopListener = new ITestAnrAPIListener() {
        @Override
        public void test() {
            LOG.debug("sAnrTestInfiniteLoopListener");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("sAnrTestInfiniteLoopListener Wait...");
                    // Spins forever, so the main thread never returns to its looper.
                    while (true) {
                    }
                }
            }, 5000);
        }
    };

    private final static Object sMutex = new Object();

    public static ITestAnrAPIListener sAnrTestDeadLockListener = new ITestAnrAPIListener() {
        @Override
        public void test() {
            LOG.debug("sAnrTestDeadLockListener");
            // The locker thread takes sMutex and never releases it, so when the delayed task asks
            // for the lock 5000 ms later, the main thread blocks for good.
            new LockerThread().start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LOG.debug("sAnrTestDeadLockListener Wait...");
                    // 主线程会在此死锁
                    synchronized (sMutex) {
                        LOG.info("ANR-Failed:There should be a dead lock before this message");
                    }
                }
            }, 5000);
        }
    };

    public static class LockerThread extends Thread {
        public LockerThread() {
            setName("APP: Locker");
        }

        @Override
        public void run() {
            // Holds sMutex for the whole life of the thread; the sleep loop never exits, and an
            // interrupt is only printed before the loop goes on.
            synchronized (sMutex) {
                while (true) {
                    try {
                        LOG.debug("LockerThread-Wait...");
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Sends SIGQUIT to its own process, which the Android runtime answers with a thread dump; no
     * main-thread blocking is involved in this variant.
     */
    public static ITestAnrAPIListener sAnrTesSIGQUITListener = new ITestAnrAPIListener() {
        @Override
        public void test() {
            // 发送SIGQUIT信号量
            android.os.Process.sendSignal(android.os.Process.myPid(), android.os.Process.SIGNAL_QUIT);
        }
    };

    static {
        // Installs the dead-lock variant as the default when the class loads, before any crash
        // call can run.
        setListener(sAnrTestDeadLockListener);
    }
}
