/*
 * Detects stalls by rendered frames: a timeout posted on a worker thread is pushed back on every
 * main-thread frame, so it fires only when no frame arrives within timeoutMs. The first frame
 * callback and timeout are posted from the main looper, because Choreographer.getInstance()
 * returns the Choreographer of the calling thread.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.block.BlockRecord;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.utils.WorkerThread;

/**
 * 使用 Choreographer 来检测卡顿
 */
public class ChoreographerTracer extends Tracer implements Choreographer.FrameCallback {

    public static Logger logger = Logger.newLogger("CrashSDK.ANRChoreographer");

    public Handler handler;
    public boolean frameScheduled = false;
    /**
     * Runs on the worker thread; the record carries timeoutMs as block time and the current uptime
     * as key, so each report gets a distinct key.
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
        // A new worker thread is made on each start, since stop() quits the previous looper.
        handler = new WorkerThread("ANRChoreographer").getHandler();
        if (frameScheduled) {
            Choreographer.getInstance().removeFrameCallback(this);
            frameScheduled = false;
        } else {
            frameScheduled = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                handler.postDelayed(timeoutRunnable, timeoutMs);
                Choreographer.getInstance().postFrameCallback(this);
            });
        }
    }

    @Override
    public void stop() {
        super.stop();
        Choreographer.getInstance().removeFrameCallback(this);
        frameScheduled = false;
        handler.removeCallbacksAndMessages(null);
        // After quitting, this handler's looper can no longer run posts, so a later start() needs
        // the new handler it creates.
        handler.getLooper().quit();
    }

    /**
     * Runs on the main thread for each frame; cancelling and reposting the timeout restarts the
     * countdown, and reposting the callback keeps frames reporting.
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // 每帧回调时重新计时。
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, timeoutMs);
        Choreographer.getInstance().postFrameCallback(this);
    }
}
