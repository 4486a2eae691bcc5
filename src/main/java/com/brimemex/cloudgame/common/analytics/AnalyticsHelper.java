/*
 * Static wrappers that forward analytics events and network success or error reports to the
 * analytics SDK's platform singleton, always with event type 1. Only plain events check
 * connectivity first; the two network reports are sent without that check.
 */
package com.brimemex.cloudgame.common.analytics;

import android.content.Context;

import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.NetworkUtils;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    public static final String TAG = "AnalyticsHelper";
    public static final int EVENT_TYPE = 1;

    public static void uploadEvent(Context context, String eventKey, Map<String, String> hint) {
        // With no network the event is dropped, not queued.
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(context);
        if (isNetworkAvailable) {
            // hint must be non-null, since its toString is called for this log.
            Logger2.logInfo(TAG, "uploadEvent context = " + context + " eventKey = " + eventKey + " hint = " +  hint.toString());
            DfgaPlatform.getInstance().uploadEvent(context, EVENT_TYPE, eventKey, hint);
        }
    }

    public static void uploadEventEmptyHint(Context context, String eventKey) {
        Logger2.logInfo(TAG, "uploadEventEmptyHint context = " + context + " eventKey = " + eventKey);
        // Passes a new empty map so the non-null hint rule in uploadEvent holds.
        uploadEvent(context, eventKey, new HashMap<String, String>());
    }

    public static void uploadNetCorrect(Context context, String eventKey, String url, int errcode, Map<String, String> hint) {
        DfgaPlatform.getInstance().uploadNetCorrect(context, EVENT_TYPE, eventKey, url, errcode, hint);
    }

    public static void uploadNetError(Context context, String eventKey, String url, String method, String errorCode, String errorMessage, Map<String, String> perf) {
        DfgaPlatform.getInstance().uploadNetError(context, EVENT_TYPE, eventKey, url, method, errorCode, errorMessage, perf);
    }
}
