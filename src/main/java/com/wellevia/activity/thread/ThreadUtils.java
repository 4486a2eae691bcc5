/*
 * Static helpers run work either on one shared background thread or on the Android main thread.
 * The main thread is reached through a Handler bound to the main looper, and the background thread
 * comes from a one-thread executor with an unbounded queue.
 */
package com.wellevia.activity.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtils {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final ThreadPoolExecutor executor;

  public static void execute(Runnable runnable) {
    executor.execute(runnable);
  }

  public static void postToMainDelayed(Runnable runnable, long timeDelay) {
    mainHandler.postDelayed(runnable, timeDelay);
  }

  public static void runOnMainThread(Runnable runnable) {
    // Runs inline when already on the main thread, so it runs before this call returns; from any
    // other thread it is queued to the main looper.
    if (Thread.currentThread() == Looper.getMainLooper().getThread())
      runnable.run();
    else
      mainHandler.post(runnable);
  }

  static {
    // With a single worker, tasks given to execute run one at a time in submission order; the
    // thread stops after 60 idle seconds and is recreated on demand.
    executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ExecutorThreadFactory());
    executor.allowCoreThreadTimeOut(true);
  }
  public static class ExecutorThreadFactory implements ThreadFactory {

    private ExecutorThreadFactory() {
    }

    public Thread newThread(Runnable r) {
      return new Thread(r, "ThreadExecutor Thread");
    }

  }
}
