package com.wellevia.dfga.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker for the SDK's short jobs (config refresh, uploads), run in order.
 */
public class AsyncExecutor {

    private static final ExecutorService EXECUTOR =
            Executors.newSingleThreadExecutor(new NamedThreadFactory("dfga-async"));

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
