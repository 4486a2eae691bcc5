package com.evdavan.pay.util;

import android.content.Context;

import com.evdavan.sdk.util.LogUtil2;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.Map;

/**
 * Analytics events of the SDK's pages: a name, a type (0 plain, 1 typed/monitor) and fields. Every
 * event is written to the SDK log under the tag "EventTracker" and sent to the analytics SDK under
 * the login SDK's task id.
 */
public class EventTracker {
    /** The login SDK's analytics task id (the one its OneSDK event function uploads with). */
    private static final int TASK_ID_EVDAVAN = 1;
    private static final EventTracker INSTANCE = new EventTracker();

    protected EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, int type, String name, Map<String, String> params) {
        LogUtil2.info("EventTracker", "event type=" + type + " name=" + name + " params=" + params);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID_EVDAVAN, name, params);
    }

    public void trackEvent(Context context, String name, Map<String, String> params) {
        trackEvent(context, 0, name, params);
    }

    public void track(Context context, int type, String name, Map<String, String> params) {
        trackEvent(context, type, name, params);
    }

    public void track(Context context, String name, Map<String, String> params) {
        trackEvent(context, 0, name, params);
    }

    public void onEvent(Context context, String name, Map<String, String> params) {
        trackEvent(context, 0, name, params);
    }

    public void trackAction(Context context, String name, Map<String, String> params) {
        trackEvent(context, 0, name, params);
    }

    public void trackSimpleEvent(Context context, String name, Map<String, String> params) {
        trackEvent(context, 0, name, params);
    }

    public void trackMonitorEvent(Context context, String name, Map<String, String> params) {
        trackEvent(context, 1, name, params);
    }

    public void trackTypedEvent(Context context, int type, String name, Map<String, String> params) {
        trackEvent(context, type, name, params);
    }

    public void trackEventWithType(Context context, int type, String name, Map<String, String> params) {
        trackEvent(context, type, name, params);
    }
}
