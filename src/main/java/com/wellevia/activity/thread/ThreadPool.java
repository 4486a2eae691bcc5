/*
 * Shares one static pool of five threads with an unbounded queue for background tasks, and reports
 * its active and total task counts.
 */
package com.wellevia.activity.thread;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
  private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 5, TimeUnit.SECONDS, new LinkedBlockingQueue());

  static {
    // Lets even core threads exit after five idle seconds, so an idle pool holds no threads.
    executor.allowCoreThreadTimeOut(true);
  }

  public static int getActiveCount() {
    return executor.getActiveCount();
  }

  public static void execute(Runnable r) {
    executor.execute(r);
  }

  public static long getTaskCount() {
    return executor.getTaskCount();
  }
}
