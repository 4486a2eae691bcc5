package com.evdavan.pay.util;

import android.content.Context;

import com.evdavan.sdk.util.LogUtil2;

import java.util.Map;

/**
 * Analytics events of the SDK's pages: a name, a type (0 plain, 1 typed/monitor) and fields. Every
 * event is written to the SDK log under the tag "EventTracker".
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    protected EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Context context, int type, String name, Map<String, String> params) {
        LogUtil2.info("EventTracker", "event type=" + type + " name=" + name + " params=" + params);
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
