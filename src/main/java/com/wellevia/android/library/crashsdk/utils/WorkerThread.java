/*
 * Gives a named thread whose handler is ready to use as soon as the constructor returns.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A started background looper thread and its handler.
 */
public class WorkerThread extends HandlerThread {

    private final Handler handler;

    public WorkerThread(String name) {
        super(name);
        // getLooper blocks until the just-started thread has prepared its looper.
        start();
        handler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return handler;
    }
}
