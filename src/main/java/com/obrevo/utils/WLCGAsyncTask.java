/*
 * Schedules runnables on a shared pool of two daemon threads, so at most two tasks run at once,
 * and a delay of 0 starts a task as soon as a thread is free.
 */
package com.obrevo.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs work off the calling thread after a delay in ms. */
public class WLCGAsyncTask {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "WLCGAsyncTask");
        thread.setDaemon(true);
        return thread;
    });

    public static void run(Runnable runnable, long delayMs) {
        EXECUTOR.schedule(runnable, delayMs, TimeUnit.MILLISECONDS);
    }
}
