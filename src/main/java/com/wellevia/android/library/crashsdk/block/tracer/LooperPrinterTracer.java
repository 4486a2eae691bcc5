/*
 * Detects stalls from the main looper's message logging: the looper prints a line before and after
 * each dispatched message, so a timeout is posted when a line starts with ">" and cancelled when
 * one starts with "<". A message that runs for timeoutMs or longer lets the timeout fire on the
 * worker thread. Only one Printer can be installed per looper, so start() replaces any other one
 * and stop() clears it.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.block.BlockRecord;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.utils.WorkerThread;

/**
 * 通过 Looper 的 Logging 功能来检测卡顿。
 */
public class LooperPrinterTracer extends Tracer implements Printer {

    public static Logger logger = Logger.newLogger("CrashSDK.ANRLooperPrinter");

    public Handler handler;

    /**
     * Block time in the record is always timeoutMs, not a measured duration, and the key is the
     * uptime when it fires.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            getLogger().debug("UI线程卡顿了");
            if (listener != null) {
                listener.onBlockDetected(new BlockRecord(ANRError.New("Caton at least 5000 ms.", "", false),
                        timeoutMs, String.valueOf(android.os.SystemClock.uptimeMillis())));
            }
        }
    };

    public static Logger getLogger() {
        return logger;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        super.start();
        // The worker handler is created once and kept across stop and start.
        if (handler == null) {
            handler = new WorkerThread("ANRLooperPrinter").getHandler();
        }
        Looper.getMainLooper().setMessageLogging(this);
    }

    @Override
    public void stop() {
        super.stop();
        Looper.getMainLooper().setMessageLogging(null);
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    public final void postTimeout() {
        handler.postDelayed(timeoutRunnable, timeoutMs);
    }

    public final void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Called on the main thread around each message; empty lines and lines with other prefixes
     * change nothing.
     */
    @Override
    public void println(String x) {
        if (TextUtils.isEmpty(x)) {
            return;
        }
        // ">>>>> Dispatching to ..." 表示消息开始分发
        if (x.startsWith(">")) {
            postTimeout();
        }
        // "<<<<< Finished to ..." 表示消息分发结束
        if (x.startsWith("<")) {
            cancelTimeout();
        }
    }
}
