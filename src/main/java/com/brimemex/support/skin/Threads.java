/*
 * Shared background executor for skin work: one worker thread, a queue of five pending tasks, and
 * threads that exit after 60 seconds idle.
 */
package com.brimemex.support.skin;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Threads {

  public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
  public static final ThreadPoolExecutor EXECUTOR;

  static {
    // With the pool capped at one thread and the queue full, a further execute call is rejected by
    // the default abort policy with RejectedExecutionException.
    EXECUTOR =
        new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(5),
            new NamedThreadFactory("internal-", 8));

    EXECUTOR.allowCoreThreadTimeOut(true);
  }

  public static final class NamedThreadFactory implements ThreadFactory {

    public final String namePrefix;
    public final int priority;

    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix, int priority) {
      this.namePrefix = namePrefix;
      this.priority = priority;
    }

    @Override public final Thread newThread(Runnable r) {
      // The counter starts at 1, so the first thread's name ends in internal-1 and the second in
      // internal-2.
      Thread t = new Thread(r, "pwrd-skin-" + namePrefix + threadCounter.getAndIncrement());
      t.setDaemon(false);
      t.setPriority(priority);
      return t;
    }
  }
}
