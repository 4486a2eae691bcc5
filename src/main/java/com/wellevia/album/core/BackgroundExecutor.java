/*
 * Shares one worker thread across the process: every task passed to execute runs there, one at a
 * time, in the order submitted, never in parallel.
 */
package com.wellevia.album.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The album's background thread. */
public class BackgroundExecutor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
