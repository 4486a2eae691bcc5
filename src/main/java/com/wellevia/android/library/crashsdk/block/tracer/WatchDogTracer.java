/*
 * Polls the main thread from its own background thread: each cycle posts a ThreadBlockChecker
 * marker, sleeps about timeoutMs in 500 ms steps while ticking the checker, then reports a
 * BlockRecord if the measured block time reached timeoutMs. Because a pending marker keeps its
 * snapshot id, repeated cycles during one stall report the same key with growing block times.
 * start() replaces the checker, which ends any older polling thread; stop() only clears running,
 * so the loop ends at its next check.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.block.BlockRecord;
import com.wellevia.android.library.crashsdk.log.Logger;

public final class WatchDogTracer extends Tracer implements Runnable {

    public static Logger logger = Logger.newLogger("ANRWatchDog");

    public volatile ThreadBlockChecker checker;

    /**
     * Main-looper handler, so the checker's marker goes into the UI thread's queue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * With the initial value true the debugger check below is skipped and stalls are reported even
     * with a debugger attached.
     */
    public boolean ignoreDebugger = true;

    @Override
    public void start() {
        if (running) {
            return;
        }
        super.start();
        checker = new ThreadBlockChecker(handler);
        // UI Checker.
        new Thread(this, "WatchDogTracer").start();
    }

    @Override
    public void stop() {
        // The polling thread may sleep up to about timeoutMs before it sees this.
        running = false;
    }

    @Override
    public void run() {
        // Each polling thread keeps the checker it was started with and ends once start() replaces it.
        final ThreadBlockChecker checker = this.checker;
        while (running && checker == this.checker) {
            ANRError error = null;
            boolean isBlocked = checker.isThreadBlocked();

            // The error is built before posting so it reflects whether the thread was already
            // blocked when the cycle began.
            if (isBlocked) {
                error = ANRError.New("Block at least 5000 ms on UIThread.", "", false);
            }
            // 开始检测主线程是否卡死。

            checker.start();

            try {
                logger.debug("ANRWatchDog sleep");

                // 休眠一段时间。
                checker.tick();
                int sleepTime = 500;
                // With timeoutMs 5000 the loop sleeps ten times, sleepTime 1000 through 5500, for
                // 5000 ms in all, with eleven ticks including the first.
                while (sleepTime <= timeoutMs) {
                    sleepTime += 500;
                    Thread.sleep(500);

                    // Do not sleep uninterruptedly, on the one hand, detect the time consumption of the sleep process itself
                    // On the other hand, check multiple callbacks during sleep.
                    checker.tick();
                }
            } catch (InterruptedException e) {
                // An interrupt ends this polling thread for good after the listener is told.
                if (listener != null) {
                    listener.onInterrupted(this, e);
                }
                return;
            }
            long blockTime = checker.getBlockTime();
            logger.debug("blockTime:" + blockTime);
            if (blockTime >= timeoutMs) {
                // Checked again after sleeping, because stop() or a new start() may have happened
                // meanwhile; continue then leaves the loop.
                if (!running || checker != this.checker) {
                    continue;
                }
                // UI 线程卡死了。
                if (!ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    logger.verbose("ANRWatchdog：An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    continue;
                }
                if (error == null) {
                    error = ANRError.New("Block at least 5000 ms on UIThread.", "", false);
                }
                // Snapshot id of the still-pending marker, shared by every report of this stall.
                String crashKey = checker.getSnapshot();
                BlockRecord blockRecord = new BlockRecord(error, blockTime, crashKey);
                if (listener != null) {
                    listener.onBlockDetected(blockRecord);
                }
            }
        }
        logger.debug("ANRWatchDog abnormal finish!");
    }
}
