/*
 * Gathers data-collection controls in one enum instance: reportOpenUrlError uploads an event
 * through DfgaPlatform, while the enable and disable methods only write a log entry and leave
 * their context unused.
 */
package com.brimemex.userterm;

import android.content.Context;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public enum DataCollector {
    INSTANCE;

    DataCollector() {
    }

    public void disableDataCollect(Context context) {
        FatigueLogger.logError("UserTermDfgaApi", "disableDataCollect context is NULL!");
    }

    public void enableDataCollect(Context context) {
        FatigueLogger.log("UserTermDfgaApi", "enableDataCollect context is NULL!");
    }

    public void reportOpenUrlError(Context context, String url) {
        // Sized for its single "url" entry; the event id 12 and the event name are passed to
        // uploadEvent as they are.
        Map<String, String> strParams = new HashMap<>(1);
        strParams.put("url", url);
        DfgaPlatform.getInstance().uploadEvent(context, 12, "openUAPPTipsSubpageError", strParams);
    }
}
