/*
 * Holds upload requests in a PriorityBlockingQueue drained by dispatcher threads, plus a set of
 * pending requests used for cancellation. add registers the request with this queue, records it as
 * pending, numbers it from a shared counter and enqueues it. start replaces the dispatcher
 * threads, and each new thread reads the same priority queue.
 */
package com.wellevia.dfga.sdk.core.upload.scheduler;

import android.content.Context;

import com.wellevia.dfga.sdk.core.upload.scheduler.request.UploadRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadRequestQueue {

    public interface RequestFilter {
        boolean matches(UploadRequest request);
    }

    /**
     * Guarded by synchronizing on the set itself. Canceling only flags requests, which stay in
     * priorityQueue until a dispatcher takes them and skips them.
     */
    private final Set<UploadRequest> pendingRequests = new HashSet<>();
    private final PriorityBlockingQueue<UploadRequest> priorityQueue = new PriorityBlockingQueue<>();

    /**
     * incrementAndGet makes the first request 1, and numbers keep rising for the life of this
     * queue.
     */
    private AtomicInteger sequence = new AtomicInteger();

    private UploadEventDispatcher[] dispatchers;

    private static final int DEFAULT_THREAD_COUNT = 1;

    public UploadRequestQueue() {
        this(DEFAULT_THREAD_COUNT);
    }

    public UploadRequestQueue(int threadCount) {
        // Slots stay null until start fills them; stopDispatchers skips null slots.
        dispatchers = new UploadEventDispatcher[threadCount];
    }

    public int nextSequence() {
        return sequence.incrementAndGet();
    }

    public UploadRequest add(UploadRequest request) {
        request.setRequestQueue(this);

        synchronized (pendingRequests) {
            pendingRequests.add(request);
        }
        request.setSequence(nextSequence());

        priorityQueue.add(request);
        return request;
    }


    public void start(Context context) {
        // Earlier threads are quit first, so a repeated start does not leave two sets of
        // dispatchers reading the same queue.
        stopDispatchers();

        for (int i = 0; i < dispatchers.length; i++) {
            UploadEventDispatcher dispatcher = new UploadEventDispatcher(context, priorityQueue);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    public void cancelMatching(RequestFilter filter) {
        synchronized (pendingRequests) {
            for (UploadRequest request : pendingRequests) {
                if (filter.matches(request)) {
                    request.cancel();
                }
            }
        }
    }

    /**
     * Tags are compared by toString, so a tag object and a string with the same text match;
     * requests with no tag never match.
     */
    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }

        cancelMatching(
                new RequestFilter() {
                    @Override
                    public boolean matches(UploadRequest request) {
                        return request.getTag() != null
                                ? request.getTag().toString().equals(tag.toString()) : false;
                    }
                }
        );
    }

    public void stopDispatchers() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }

    /**
     * The only removal from pendingRequests in this class; a request not passed here stays in the
     * set.
     */
    public void removePending(UploadRequest request) {
        synchronized (pendingRequests) {
            pendingRequests.remove(request);
        }
    }
}
