package com.evdavan.pay.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background task of the SDK's requests, shaped like android.os.AsyncTask: onPreExecute on the
 * calling thread, doInBackground on an executor, then onPostExecute (or onCancelled) on the main
 * thread. A subclass may instead override runRequest and onResult, which the default
 * doInBackground and onPostExecute call.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> {

    /** Runs tasks in parallel. */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(2, 8, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /** Runs tasks one after the other. */
    public static final Executor DEFAULT_EXECUTOR = new SerialExecutor();

    /** The executor account requests go through. */
    public static final Executor requestType = THREAD_POOL_EXECUTOR;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();

    public void onPreExecute() {
    }

    public Result doInBackground(Params... params) {
        return runRequest(params);
    }

    public Result runRequest(Params... params) {
        return null;
    }

    public void onPostExecute(Result result) {
        onResult(result);
    }

    public void onResult(Result result) {
    }

    public void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return cancelled.compareAndSet(false, true);
    }

    @SafeVarargs
    public final AsyncTaskBase<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    @SafeVarargs
    public final AsyncTaskBase<Params, Progress, Result> execute(Executor executor, Params... params) {
        return executeOnExecutor(executor, params);
    }

    /** Starts the task on the executor account requests go through. */
    @SafeVarargs
    public final void start(Params... params) {
        executeOnExecutor(requestType, params);
    }

    /**
     * A task runs once; a second start is refused. A task cancelled in onPreExecute never
     * reaches doInBackground.
     */
    @SafeVarargs
    public final AsyncTaskBase<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        if (isCancelled()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    onCancelled();
                }
            });
            return this;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCancelled()) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    private static final class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable r) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            if (active == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    }
}
