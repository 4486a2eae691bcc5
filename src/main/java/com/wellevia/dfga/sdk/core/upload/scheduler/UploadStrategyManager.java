/*
 * Drives periodic uploads. scheduleUploads starts CLIENT and MONITOR timers two seconds out, and
 * ActionScheduler turns each timer into a request on requestQueue. After a dispatcher runs a
 * request, scheduleNext sets the next timer. cancelAllUploads removes the timers and flags queued
 * requests. Building the singleton also starts the dispatcher thread.
 */
package com.wellevia.dfga.sdk.core.upload.scheduler;

import android.content.Context;

import com.wellevia.dfga.sdk.core.upload.scheduler.request.UploadRequest;
import com.wellevia.dfga.sdk.manager.SdkSettings;
import com.wellevia.dfga.sdk.service.EventType;
import com.wellevia.dfga.sdk.utils.AppContext;

import java.util.concurrent.TimeUnit;

public class UploadStrategyManager {

    private static final String TAG = "UploadStrategyManager";

    /**
     * Static and never reset; it only goes from 0 to 1, so only the first CLIENT reschedule uses
     * the 5 second delay.
     */
    private static int clientSendCount = 0;

    private final UploadRequestQueue requestQueue;

    private UploadStrategyManager() {
        requestQueue = new UploadRequestQueue();
        // The dispatcher starts at construction, that is on the first getInstance call, using
        // AppContext's context rather than any caller's.
        requestQueue.start(AppContext.getContext());
    }

    public static class UploadStrategyManagerHolder {
        public static final UploadStrategyManager INSTANCE = new UploadStrategyManager();

        public static UploadStrategyManager getInstance() {
            return INSTANCE;
        }
    }

    public static UploadStrategyManager getInstance() {
        return UploadStrategyManagerHolder.getInstance();
    }

    public synchronized void scheduleUploads(Context ctx) {
        // 发送客户端日志
        if (!SdkSettings.isIntervalTimeDisabled(ctx)) {
            scheduleAction(EventType.CLIENT, 2000);
        }
        // 定时发送Monitor日志
        if (!SdkSettings.isMonitorIntervalDisabled(ctx)) {
            scheduleAction(EventType.MONITOR, 2000);
        }
    }

    public void scheduleNext(Context context, EventType eventType) {
        if (eventType == EventType.CLIENT) {
            if (clientSendCount == 0) {
                scheduleAction(eventType, 5000L);
                clientSendCount++;
            } else {
                // The setting is in seconds, for example 300 becomes 300000 ms.
                int intervalSeconds = SdkSettings.getIntervalTime(context);
                scheduleAction(eventType, TimeUnit.SECONDS.toMillis(intervalSeconds));
            }
        }

        // Types other than CLIENT and MONITOR are not rescheduled.
        if (eventType == EventType.MONITOR) {
            int monitorSeconds = SdkSettings.getMonitorIntervalTime(context);
            scheduleAction(eventType, TimeUnit.SECONDS.toMillis(monitorSeconds));
        }
    }

    public void addRequest(UploadRequest uploadRequest) {
        requestQueue.add(uploadRequest);
    }

    public void scheduleAction(EventType eventType, long delay) {
        ActionScheduler.sendEvent(eventType, delay);
    }

    public synchronized void cancelAllUploads() {
        // Removes the timers for all four actions, then flags requests already queued; every
        // request from ActionScheduler carries the "tag_request" tag that cancelRequests matches.
        ActionScheduler.cancelAction(EventType.REACHED_DB_FILE_LIMITATION);
        ActionScheduler.cancelAction(EventType.DELETE_OLDER_EVENTS);
        ActionScheduler.cancelAction(EventType.CLIENT);
        ActionScheduler.cancelAction(EventType.MONITOR);
        cancelRequests();
    }

    private synchronized void cancelRequests() {
        requestQueue.cancelAll("tag_request");
    }
}
