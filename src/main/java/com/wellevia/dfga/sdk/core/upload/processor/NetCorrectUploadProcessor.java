/*
 * Runs the same batch loop for stored type "2" events, using the monitor interval switch and the
 * monitor piece count. In UploadEventManager it is the second and last link of the chain, so any
 * other type goes on to the base class. Unlike the client processor it keeps no failure counter
 * and is not synchronized. A failed batch is only logged, and the loop moves on to the next pass.
 */
package com.wellevia.dfga.sdk.core.upload.processor;

import android.content.Context;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.bean.ServerResult;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.manager.SdkSettings;
import com.wellevia.dfga.sdk.net.UploadClient;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.List;

public final class NetCorrectUploadProcessor extends UploadProcessor {

    public static final String LOG_TAG = "---LogxUpload---";

    public NetCorrectUploadProcessor(UploadProcessor processor) {
        super(processor);
    }

    @Override
    public void process(Context context, String type) {
        if ("2".equals(type)) {
            if (SdkSettings.isMonitorIntervalDisabled(context)) {
                Logger.d(LOG_TAG + "net correct upload is stopped.");
                return;
            }
            // Zero means no type "2" events are stored, so nothing is uploaded.
            long uploadTimes = getUploadTimes(context);
            if (uploadTimes <= 0) {
                Logger.w(LOG_TAG + "net correct upload events isEmpty");
                return;
            }
            Logger.d(LOG_TAG + "net correct log uploadTime is " + uploadTimes);
            for (int i = 0; i < uploadTimes; i++) {
                // Re-queried on every pass, sized by the monitor piece count rather than the
                // client one.
                List<Event> list = DatabaseManager.getInstance().queryEventsByPieceAndType(context, (long) SdkSettings.getMonitorPieceCount(context), "2");
                ServerResult result = UploadClient.upload(context, UploadEventManager.UploadEventType.DB_NET_CORRECT_LOG, list);
                if (result != null && result.isSuccessful()) {
                    deleteEvents(context, list);
                    Logger.d(LOG_TAG + "net correct event succeed.");
                } else {
                    Logger.d(LOG_TAG + "upload net correct event failed.");
                }
            }
        } else {
            super.process(context, type);
        }
    }

    public final long getUploadTimes(Context context) {
        long count = DatabaseManager.getInstance().countByType(context, "2");
        if (count == 0) {
            return 0;
        }
        long pieceCount = SdkSettings.getMonitorPieceCount(context);
        // Ceiling division: 7 events with a monitor piece count of 5 gives (7 + 4) / 5 = 2
        // batches; any result above 10 is capped at 10.
        long remainder = (count + pieceCount - 1) / pieceCount;
        return Math.min((int) remainder, 10);
    }

    public void deleteEvents(Context context, List<Event> list) {
        // Same pattern as the client processor: saveEvents is called on the uploaded list and
        // repeated once if it returns false.
        boolean result = DatabaseManager.getInstance().saveEvents(context, list);
        Logger.d("delete result: " + result);
        if (!result) {
            DatabaseManager.getInstance().saveEvents(context, list);
        }
    }
}
