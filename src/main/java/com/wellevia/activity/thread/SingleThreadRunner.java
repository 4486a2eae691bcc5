/*
 * Runs each task on a fresh single-thread executor, which is shut down right after submission.
 */
package com.wellevia.activity.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThreadRunner {

  public static void runOnSingleThread(Runnable r) {
    ExecutorService es = Executors.newSingleThreadExecutor();
    es.execute(r);
    // Shutdown still lets the submitted task finish; the executor then accepts no further tasks.
    es.shutdown();

  }
}
