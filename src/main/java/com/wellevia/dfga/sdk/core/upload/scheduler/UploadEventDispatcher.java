/*
 * Worker thread that takes UploadRequests one at a time from the shared blocking queue, blocking
 * while the queue is empty. CLIENT and MONITOR call UploadEventManager.uploadEvent synchronously
 * and then ask UploadStrategyManager for the next run, which keeps the periodic cycle going. The
 * two maintenance actions run once and are not rescheduled. The loop ends only through quit.
 */
package com.wellevia.dfga.sdk.core.upload.scheduler;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.core.upload.scheduler.request.UploadRequest;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.utils.DateUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.concurrent.BlockingQueue;

public class UploadEventDispatcher extends Thread{

    private static final String LOG_TAG = "---UploadEventDispatcher---";

    private final BlockingQueue<UploadRequest> requestQueue;
    private final Context context;

    /**
     * volatile, so a flag set by quit on another thread is seen here in the catch block.
     */
    private volatile boolean stopped = false;

    public UploadEventDispatcher(Context context, BlockingQueue<UploadRequest> queue) {
        this.context = context;
        requestQueue = queue;
    }

    public void quit() {
        // The flag is set before interrupting, so the catch below sees true and returns. If the
        // interrupt lands while a request is being processed rather than inside take, the
        // interrupt status stays set and the next take throws at once.
        stopped = true;
        interrupt();
    }


    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        while (true) {
            UploadRequest uploadRequest = null;
            try {
                uploadRequest = requestQueue.take();
                // Canceled requests are completed without running and without scheduleNext, so a
                // canceled periodic action stops repeating until it is scheduled again.
                if (uploadRequest.isCanceled()) {
                    uploadRequest.complete("canceled");
                    continue;
                }
                Logger.w(LOG_TAG, "EventProcessor uploadRequest: " + uploadRequest.getEventType());

                switch (uploadRequest.getEventType()) {
                    // The maintenance cases use continue, so they skip scheduleNext.
                    case REACHED_DB_FILE_LIMITATION:
                        DatabaseManager.getInstance().checkDbSize(context);
                        uploadRequest.complete("finished");
                        continue;
                    case DELETE_OLDER_EVENTS:
                        // Deletes stored events older than seven days before now.
                        long timeDaysAgo = DateUtils.getDaysAgoTime(7);
                        DatabaseManager.getInstance().deleteEventsBefore(context, timeDaysAgo);
                        uploadRequest.complete("finished");
                        continue;
                    case CLIENT:
                        // uploadEvent may return early on its own guards, such as background or
                        // cleaning; scheduleNext below still runs, so the cycle continues either
                        // way.
                        UploadEventManager.getInstance().uploadEvent(context, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());
                        break;
                    case MONITOR:
                        UploadEventManager.getInstance().uploadEvent(context, UploadEventManager.UploadEventType.DB_NET_CORRECT_LOG, new Event());
                        break;
                    default:
                        // Other types still reach scheduleNext, but it reschedules only CLIENT and
                        // MONITOR, so their cycle ends here.
                        Logger.d(LOG_TAG + "EventProcessor uploadRequest: default ioActionType" + uploadRequest.getEventType());
                        break;
                }

                // 调度下一次的发送
                UploadStrategyManager.getInstance().scheduleNext(context, uploadRequest.getEventType());
                uploadRequest.complete("finished");
            } catch (InterruptedException e) {
                // An interrupt that did not come from quit is ignored, and the loop goes back to
                // waiting.
                if (stopped) {
                    return;
                }
            } catch (final OutOfMemoryError e) {
                // Even after OutOfMemoryError or any other throwable, the request is rescheduled
                // and completed, so one failed run does not break its periodic cycle.
                Logger.w(LOG_TAG + "skip upload request because of OutOfMemoryError.");
                if (uploadRequest != null) {
                    scheduleNextAfterFailure(uploadRequest);
                    uploadRequest.complete("oom");
                }
            } catch (final Throwable t) {
                Logger.w(LOG_TAG + "skip upload request because of throwable: " + t.toString());
                if (uploadRequest != null) {
                    scheduleNextAfterFailure(uploadRequest);
                    uploadRequest.complete("throwable");
                }
            }
        }
    }

    /**
     * Wrapped in its own try, so an error while rescheduling cannot escape the catch block and end
     * the thread.
     */
    private void scheduleNextAfterFailure(UploadRequest uploadRequest) {
        try {
            UploadStrategyManager.getInstance().scheduleNext(context, uploadRequest.getEventType());
        } catch (Throwable t) {
            Logger.w(LOG_TAG + "scheduleNext failed: " + t.toString());
        }
    }
}
