/*
 * Base for stall detectors: callers set timeoutMs and a BlockListener, then call start();
 * subclasses check running to ignore repeated starts.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

public abstract class Tracer {

    public volatile boolean running = false;

    public int timeoutMs;
    public BlockListener listener;

    public void start() {
        running = true;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setListener(BlockListener listener) {
        this.listener = listener;
    }

    public void stop() {
        running = false;
    }
}
