/*
 * Holds a priority queue shared by a fixed number of EventDispatcherThread workers, plus a set of
 * pending events used for cancellation. submit links the event to this scheduler, records it as
 * pending, gives it a sequence number from an atomic counter, and adds it to the queue. Canceling
 * only marks matching pending events, and the workers skip those events when they take them. The
 * pending set is guarded by synchronizing on the set itself.
 */
package com.wellevia.dfga.sdk.core.generate;

import com.wellevia.dfga.sdk.core.event.base.BaseEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class EventScheduler {

  public interface EventFilter {

    boolean matches(BaseEvent<?> seckillRequest);
  }

  private final Set<BaseEvent> pendingEvents = new HashSet<>();
  /**
   * PriorityBlockingQueue orders its elements by their natural ordering, so every BaseEvent added
   * here must be Comparable.
   */
  private final PriorityBlockingQueue<BaseEvent> queue = new PriorityBlockingQueue<>();
  public static final int DEFAULT_THREAD_COUNT = 2;
  private AtomicInteger sequence = new AtomicInteger();
  private EventDispatcherThread[] workers;

  public EventScheduler() {
    this(DEFAULT_THREAD_COUNT);
  }

  /**
   * This only allocates the worker slots. No threads exist until startWorkers is called.
   */
  public EventScheduler(int workerCount) {
    workers = new EventDispatcherThread[workerCount];

  }

  public int nextSequence() {
    return sequence.incrementAndGet();
  }

  public BaseEvent submit(BaseEvent event) {
    event.setRequestQueue(this);
    synchronized (pendingEvents) {
      pendingEvents.add(event);
    }
    // The sequence increases with each submit, starting at 1, so events submitted later receive
    // higher numbers.
    event.setSequence(nextSequence());
    queue.add(event);
    return event;
  }

  public void cancelMatching(EventFilter filter) {
    synchronized (pendingEvents) {
      // Iterates while holding the lock, so submit and removeEvent block until the scan is
      // finished.
      for (BaseEvent<?> request : pendingEvents) {
        if (filter.matches(request)) {
          request.cancel();
        }
      }
    }
  }

  /**
   * Cancels all requests in this queue with the given tag. Tag must be non-null; tags are compared
   * by their string form.
   */
  public void cancelAll(final Object tag) {
    if (tag == null) {
      throw new IllegalArgumentException("Cannot cancelAll with a null tag");
    }
    cancelMatching(new EventFilter() {
      @Override
      public boolean matches(BaseEvent<?> event) {
        // Events without a tag never match. Tags are compared by their string form, so a different
        // object with the same toString also matches.
        if (event.getTag() != null) {
          return event.getTag().toString().equals(tag.toString());
        } else {
          return false;
        }

      }
    });
  }


  public void startWorkers() {
    // Any existing workers are stopped first, so calling this again replaces them instead of
    // adding to them. The new threads share the same queue.
    stopWorkers();
    for (int i = 0; i < workers.length; i++) {
      EventDispatcherThread networkDispatcher = new EventDispatcherThread(
          queue);
      workers[i] = networkDispatcher;
      networkDispatcher.start();
    }
  }


  public void removeEvent(BaseEvent event) {
    synchronized (pendingEvents) {
      pendingEvents.remove(event);
    }
  }



  public void stopWorkers() {
    for (int i = 0; i < workers.length; i++) {
      if (workers[i] != null) {
        workers[i].stopDispatching();
      }
    }
  }
}
