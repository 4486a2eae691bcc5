/*
 * Abstract base for logx events, which report type 2 and so are held back by BaseEvent.complete
 * while monitor reporting is disabled. handleEvent passes an Event through three gates in order,
 * and each one that trips ends the call with a log line. The gates are: no logx domains, one-stop
 * reporting switched on in preferences, or a duplicate per EventDeduplicator. A NetCorrect event
 * that gets through is saved to the database, and any other key is uploaded at once as a real-time
 * network error. Subclasses supply getNetworkType.
 */
package com.wellevia.dfga.sdk.core.event;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.common.Constant;
import com.wellevia.dfga.sdk.common.PreferenceKeys;
import com.wellevia.dfga.sdk.core.event.base.BaseEvent;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.manager.DomainManager;
import com.wellevia.dfga.sdk.manager.EventDeduplicator;
import com.wellevia.dfga.sdk.manager.PreferenceHelper;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.Map;

/**
 * Logx事件
 */
public abstract class LogxEvent extends BaseEvent {

    private static final String LOG_TAG2 = "---LogxEvent---";

    private Map<String, String> hints;

    public LogxEvent(Context context, int taskId, String eventKey, Map<String, String> hints) {
        // Defaults priority to 2, the same default BaseEvent uses.
        this(context, taskId, eventKey, hints, 2);
    }

    public LogxEvent(Context context, int taskId, String eventKey, Map<String, String> hints,
                     int priority) {
        super(context, taskId, eventKey, priority);
        this.hints = hints;
    }

    @Override
    public void handleEvent(Event event) {
        if (DomainManager.getDomains().isEmpty()) {
            Logger.w(LOG_TAG2 + "handleEvent() logx domains is empty!!!");
            return;
        }
        if (PreferenceHelper.getBoolean(context, PreferenceKeys.ONE_STOP_REPORTING, false)) {
            Logger.w("handleEvent() uploading logx was banned!!!");
            return;
        }
        // Unlike HintEvent, a duplicate here is dropped without calling
        // EventDeduplicator.recordDiscard.
        if (EventDeduplicator.isDuplicateEvent(event)) {
            Logger.d(LOG_TAG2 + "logx runs continuously during the period.(60*1000)");
            return;
        }
        if (TextUtils.equals(event.getEventKey(), Constant.EventKey.NET_CORRECT)) {
            saveEvent(event);
        } else {
            UploadEventManager.getInstance()
                    .uploadEvent(context, UploadEventManager.UploadEventType.REALTIME_NET_ERROR, event);
        }
    }

    @Override
    public String getHint() {
        return JsonUtils.mapToJson(hints);
    }

    @Override
    public String getType() {
        return "2";
    }
}
