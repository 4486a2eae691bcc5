/*
 * A worker thread that takes events from a shared blocking queue and runs them at background
 * priority. Until InitManager reports that initialization is complete, it sleeps 500 ms per check.
 * After four such waits it dispatches regardless. Canceled events are finished as "canceled"
 * without running, other events are completed and then finished, and failures are finished as
 * "throwable".
 */
package com.wellevia.dfga.sdk.core.generate;

import android.os.Process;

import com.wellevia.dfga.sdk.core.event.base.BaseEvent;
import com.wellevia.dfga.sdk.manager.InitManager;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.concurrent.BlockingQueue;

public class EventDispatcherThread extends Thread {

  private static final String LOG_TAG = "GenerateEventDispatcher";
  private static final int MAX_RETRY_COUNT = 4;
  private final BlockingQueue<BaseEvent> queue;
  private volatile boolean stopped = false;
  /**
   * Kept per thread and never reset. Once it reaches MAX_RETRY_COUNT, after roughly 2 seconds of
   * waiting, this thread no longer waits for initialization at any point in its life.
   */
  private int retryCount = 0;


  public EventDispatcherThread(BlockingQueue<BaseEvent> queue) {
    this.queue = queue;
  }

  /**
   * The flag is set before the interrupt so that the InterruptedException handler sees stopped as
   * true and returns.
   */
  public void stopDispatching() {
    stopped = true;
    interrupt();
  }

  @Override
  public void run() {
    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    BaseEvent event;
    while (true) {
      // Reset on each pass so the Throwable handler only finishes an event that was taken in the
      // current pass.
      event = null;
      try {
        // Wait for initialization to finish, but dispatch anyway after MAX_RETRY_COUNT waits.
        boolean hasFinishedInit = InitManager.isInitComplete();
        Logger.w(LOG_TAG, "hasFinishedInit: " + hasFinishedInit + ", waitedTimes:" + retryCount);
        if (hasFinishedInit || retryCount >= MAX_RETRY_COUNT) {
          // Blocks until an event is available. An interrupt here ends the loop only if
          // stopDispatching set stopped. Otherwise the thread continues waiting.
          event = queue.take();
          if (event.isCanceled()) {
            event.finish("canceled");
            continue;
          }
          event.complete();
          event.finish("finished");
        } else {
          retryCount++;
          Thread.sleep(500);
        }

      } catch (InterruptedException e) {
        // We may have been interrupted because it was time to quit.
        if (stopped) {
          return;
        }
      } catch (Throwable throwable) {
        // Any other failure is logged and the loop continues, so a single bad event does not stop
        // the worker.
        Logger.w("GenerateEventDispatcher"
            + "skip generate request because of throwable: " + throwable.toString());
        if (null != event) {
          event.finish("throwable");
        }
      }
    }
  }
}
