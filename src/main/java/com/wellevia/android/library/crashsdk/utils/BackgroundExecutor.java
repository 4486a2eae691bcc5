/*
 * Runs submitted tasks one at a time on a single background thread, shared through a lazily
 * created singleton. The pool is built once in the constructor. execute hands work to it and
 * swallows any exception thrown while submitting, so callers never see a failure to enqueue.
 */
package com.wellevia.android.library.crashsdk.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    public Executor executor;

    public BackgroundExecutor() {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Because core and max size are both 1 and core threads don't time out by default, the one
        // worker stays alive and this keep-alive has no effect.
        int keepAliveTime = 10;
        // Single worker with a bounded queue; the oldest pending task is dropped when full
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(10);
        ThreadFactory threadFactory = Executors.defaultThreadFactory();
        // With one busy worker and ten queued tasks, an eleventh submission evicts the oldest
        // queued task, not the running one, and then enqueues the new one.
        ThreadPoolExecutor.DiscardOldestPolicy handler = new ThreadPoolExecutor.DiscardOldestPolicy();
        int corePoolSize = 1;
        int maxPoolSize = 1;
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, timeUnit, workQueue, threadFactory, handler);
    }

    public final static BackgroundExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call; JVM class initialization makes this thread-safe.
         */
        public final static BackgroundExecutor INSTANCE = new BackgroundExecutor();

        public static BackgroundExecutor getInstance() {
            return INSTANCE;
        }
    }

    public void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
