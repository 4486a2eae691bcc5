/*
 * Estimates the display frame rate on the main thread by timing the gap between consecutive
 * Choreographer frame callbacks. start registers a self-reposting callback, getFrameRate returns
 * the latest estimate, and stop unregisters it and clears the state; one lazily created instance
 * is shared.
 */
package com.wellevia.dfga.sdk.utils;

import android.os.Looper;
import android.view.Choreographer;

public class FrameRateMonitor {
    private Choreographer choreographer;
    private long lastFrameTime;
    private long frameRate = 0L;
    private static FrameRateMonitor instance = null;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frame) {
            if (lastFrameTime != 0) {
                // frame is in nanoseconds and the rate is 1e9 over the gap with integer division,
                // so 16,666,667 ns gives 59. The first frame after start only records its time,
                // and a zero gap keeps the previous rate.
                long deltaNS = frame - lastFrameTime;
                if (deltaNS != 0) {
                    frameRate = 1000000000L / deltaNS;
                }
            }
            lastFrameTime = frame;
            // Reposting keeps measuring until stop removes the callback.
            choreographer.postFrameCallback(this);
        }
    };

    public static FrameRateMonitor getInstance() {
        if (instance == null) {
            instance = new FrameRateMonitor();
        }
        return instance;
    }

    public long getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(long frameRate) {
        this.frameRate = frameRate;
    }

    public void start() {
        // Choreographer.getInstance belongs to the calling thread's looper, so start does nothing
        // off the main thread, and a set choreographer means it is already running.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }

        if (choreographer != null) {
            return;
        }

        choreographer = Choreographer.getInstance();
        choreographer.removeFrameCallback(frameCallback);
        choreographer.postFrameCallback(frameCallback);
    }

    public void stop() {
        if (choreographer == null) {
            return;
        }

        choreographer.removeFrameCallback(frameCallback);
        choreographer = null;

        // Clearing lastFrameTime makes the next start skip a first gap spanning the stopped
        // period.
        lastFrameTime = 0L;
        frameRate = 0L;
    }
}
