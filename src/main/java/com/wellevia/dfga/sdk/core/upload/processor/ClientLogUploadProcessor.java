/*
 * Uploads stored events of type "1" in batches and forms the first link of the processor chain,
 * passing any other type on to the next processor. process returns early when the interval is
 * disabled or the failure threshold has been hit. Otherwise it takes a batch count from
 * getUploadTimes and runs one pass per batch. Each pass queries up to the configured piece count,
 * uploads it, and on success calls deleteEvents and updateCacheCount and resets ThresholdCounter;
 * on failure it increments the counter instead. Because process is synchronized, two runs on the
 * same instance never interleave their batches.
 */
package com.wellevia.dfga.sdk.core.upload.processor;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.bean.ServerResult;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.manager.SdkSettings;
import com.wellevia.dfga.sdk.manager.cache.EventCounterStore;
import com.wellevia.dfga.sdk.manager.cache.ThresholdCounter;
import com.wellevia.dfga.sdk.net.UploadClient;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.List;

public final class ClientLogUploadProcessor extends UploadProcessor {

    public static final String LOG_TAG = "---ClientLogUpload---";

    public ClientLogUploadProcessor(UploadProcessor processor) {
        super(processor);
    }

    @Override
    public synchronized void process(Context context, String type) {
        if ("1".equals(type)) {
            if (SdkSettings.isIntervalTimeDisabled(context)) {
                Logger.d(LOG_TAG + "client log upload is stopped.");
                return;
            }
            if (ThresholdCounter.isLimitReached()) {
                Logger.d(LOG_TAG + "client log upload failed times is reached limitation.");
                return;
            }
            // Zero means no type "1" events are stored, so the method returns before the loop.
            long uploadTimes = getUploadTimes(context);
            if (uploadTimes <= 0) {
                Logger.w(LOG_TAG + "client log upload events isEmpty");
                return;
            }
            Logger.d(LOG_TAG + "client log uploadTime is " + uploadTimes);
            for (int i = 0; i < uploadTimes; i++) {
                // Each pass queries the database again rather than slicing one list, so a batch is
                // whatever the query returns for type "1" at that moment.
                List<Event> list = DatabaseManager.getInstance().queryEventsByPieceAndType(context, (long) SdkSettings.getPieceCount(context), "1");
                ServerResult result = UploadClient.upload(context, UploadEventManager.UploadEventType.DB_CLIENT_LOG, list);
                if (result != null && result.isSuccessful()) {
                    deleteEvents(context, list);
                    updateCacheCount(context, list);
                    ThresholdCounter.resetCount();
                    Logger.d(LOG_TAG + "upload client event succeed.");
                } else {
                    // Failures accumulate across calls until a success resets them; once
                    // isLimitReached is true, later calls stop at the earlier check without
                    // uploading.
                    ThresholdCounter.increment();
                    Logger.d(LOG_TAG +"upload client event failed.");
                }
            }
        } else {
            super.process(context, type);
        }
    }

    private long getUploadTimes(Context context) {
        long count = DatabaseManager.getInstance().countByType(context, "1");
        if (count == 0) {
            return 0;
        }
        long pieceCount = SdkSettings.getPieceCount(context);
        // Ceiling division: 45 events with a piece count of 20 gives (45 + 19) / 20 = 3 batches.
        long remainder = (count + pieceCount - 1) / pieceCount;
        // Capped at 10 per run, so 500 events in pieces of 20 (25 batches) upload only 10 batches
        // now and leave the rest for a later call.
        return Math.min((int) remainder, 10);
    }

    public void deleteEvents(Context context, List<Event> list) {
        // Passes the uploaded list to saveEvents and repeats that call once if it returns false;
        // the result of the second call is not checked.
        boolean result = DatabaseManager.getInstance().saveEvents(context, list);
        Logger.d(LOG_TAG + "delete client event result: " + result);
        if (!result) {
            DatabaseManager.getInstance().saveEvents(context, list);
        }
    }

    private void updateCacheCount(Context context, List<Event> events) {
        // Counts only events whose source type is the string "0" and adds that count to
        // EventCounterStore; other source types in the batch add nothing.
        int sdkErrorCount = 0;
        for (int i = 0; i < events.size(); i++) {
            Event event = events.get(i);
            if (event.getSourceType().equals(String.valueOf(0))) {
                sdkErrorCount++;
            }
        }
        EventCounterStore.addUploadedEvents(context, sdkErrorCount);
    }
}
