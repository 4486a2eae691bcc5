/*
 * Shares one OAID lookup among concurrent callers. requestOaidAsync queues the caller's callback,
 * and startQuery keeps at most one FutureTask in pendingTask. That task runs on workerPool and
 * waits for the provider's first result. A runnable on the single-thread callbackExecutor waits
 * for the task, drains every queued callback and posts them the same result on the main thread. It
 * then clears pendingTask and starts another query if callbacks arrived meanwhile.
 */
package com.wellevia.framework.base.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellevia.framework.base.ad.AdIdCallback.AdIdResult;
import com.wellevia.framework.base.log.SdkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 集中管理 OAID 异步请求，合并并发请求的回调
 */
public class OaidManager {
    /**
     * How long the task waits for the provider's first result before reporting "Time out".
     */
    public static final int TIMEOUT_MS = 2000;
    private static final OaidManager INSTANCE = new OaidManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper()); // 切回主线程
    private final ExecutorService workerPool = Executors.newCachedThreadPool(); // 缓存线程池
    private final Executor callbackExecutor = Executors.newSingleThreadExecutor(); // 单线程执行器
    private final AtomicReference<FutureTask<AdIdResult>> pendingTask = new AtomicReference<>();
    private final ConcurrentLinkedQueue<PendingCallback> listeners = new ConcurrentLinkedQueue<>();

    private OaidManager() {
    }

    public static OaidManager getInstance() {
        return INSTANCE;
    }

    /**
     * 根据接入方式构建失败结果
     *
     * @param context    Context
     * @param accessType BaseframeworkAccessType
     * @param message    能获取到的错误信息
     * @return 失败的AdIdResult
     */
    private AdIdResult buildResult(Context context, BaseframeworkAccessType accessType, String message) {
        OaidProvider provider = OaidProviderFactory.create(context, accessType);
        return new AdIdResult(provider == null ? "" : provider.getName(), false, "", message);
    }

    private AdIdResult failureResult(String name, String message) {
        return new AdIdResult(name, false, "", message);
    }


    private List<PendingCallback> pollListeners() {
        List<PendingCallback> callbacks = new ArrayList<>();
        PendingCallback pendingCallback;
        while ((pendingCallback = listeners.poll()) != null) {
            callbacks.add(pendingCallback);
        }
        return callbacks;
    }

    private void startQuery(Context context, BaseframeworkAccessType accessType) {
        // Callers arriving while a task is pending depend on the finishing runnable to drain them,
        // so the context and accessType they passed are not used.
        if (pendingTask.get() != null) {
            // 已有查询在进行，新的回调在其完成后处理
            return;
        }

        FutureTask<AdIdResult> task = new FutureTask<>(new Callable<AdIdResult>() {
            @Override
            public AdIdResult call() {
                CountDownLatch latch = new CountDownLatch(1);
                AtomicBoolean done = new AtomicBoolean(false);
                AtomicReference<AdIdResult> ref = new AtomicReference<>();
                // The provider is created outside the try, so an IllegalStateException from the
                // factory escapes call(). task.get then throws, and the callback runnable reports
                // a failure with an empty provider name.
                OaidProvider oaidProcesser = OaidProviderFactory.create(context, accessType);
                try {
                    oaidProcesser.requestOaid(context, new AdIdCallback() {
                        @Override
                        public void onResult(AdIdResult result) {
                            // Only the first result is kept, so a provider that reports twice can
                            // neither overwrite it nor count the latch down again.
                            if (done.compareAndSet(false, true)) {
                                ref.set(result);
                                latch.countDown();
                            }
                        }
                    });
                    // 等 latch 被countdown 或等待超时2秒
                    boolean ok = latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
                    if (!ok) { // 超时未收到回调
                        return failureResult(oaidProcesser.getName(), "Time out");
                    }
                    AdIdResult oaid = ref.get();
                    if (oaid == null) {
                        return failureResult(oaidProcesser.getName(), "Empty result");
                    }
                    return oaid;
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    return failureResult(oaidProcesser.getName(), "Interrupted");
                } catch (Exception e) {
                    return failureResult(oaidProcesser.getName(), e.getMessage());
                }
            }
        });

        // Two callers can both pass the null check above. Only the one whose compareAndSet
        // succeeds schedules work; the other's callback is already queued for this task.
        if (pendingTask.compareAndSet(null, task)) {
            workerPool.execute(task);

            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AdIdResult result;
                    try {
                        // The 3000 ms limit leaves room beyond the task's own 2000 ms wait plus
                        // provider creation. On a timeout or task exception, the whole batch gets
                        // a failure with an empty name.
                        result = task.get(3000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        result = failureResult("", e.getMessage());
                    }
                    // 取出当前等待的所有回调
                    List<PendingCallback> pendingAll = pollListeners();
                    try {
                        // 在主线程批量分发结果
                        notifyListeners(pendingAll, result);
                    } finally {
                        // 释放当前任务
                        pendingTask.compareAndSet(task, null);

                        if (!listeners.isEmpty()) {
                            // 如果在上一个task执行中增加了新的Callback,继续处理
                            startQuery(context, accessType);
                        }
                    }
                }
            });
        }
    }

    private void notifyListeners(List<PendingCallback> callbacks, AdIdResult result) {
        // A single post delivers the whole batch on the main thread, in queue order. Entries
        // holding a null callback are skipped.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SdkLogger.logStep("getOaidAsync", "listeners size", String.valueOf(callbacks.size()));
                // 批量处理回调Callback
                for (PendingCallback ucCallback : callbacks) {
                    AdIdCallback callback = ucCallback.callback;
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * 获取OAID
     *
     * @param appContext context
     * @param callback   回调
     */
    public void requestOaidAsync(Context appContext, BaseframeworkAccessType accessType, AdIdCallback callback) {
        // The callback is queued before startQuery so that a running task's drain or follow-up
        // query picks it up. Only the application context is passed on to the provider.
        listeners.add(new PendingCallback(callback));
        startQuery(appContext.getApplicationContext(), accessType);
    }

    public static class PendingCallback {
        protected AdIdCallback callback;

        public PendingCallback(AdIdCallback callback) {
            this.callback = callback;
        }
    }

}
