/*
 * Delays upload actions on the main looper. sendEvent posts a message whose code is the action's
 * ordinal. When the message fires, handleMessage wraps the action in an UploadRequest tagged
 * "tag_request" and adds it to UploadStrategyManager's queue. pendingActions records which actions
 * were sent so that clearAll knows which message codes to remove.
 */
package com.wellevia.dfga.sdk.core.upload.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.wellevia.dfga.sdk.core.upload.scheduler.request.UploadRequest;
import com.wellevia.dfga.sdk.service.EventType;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class ActionScheduler {

    /**
     * Entries are added by sendEvent and removed only by cancelAction or clearAll, not when the
     * message fires.
     */
    private static Set<EventType> pendingActions = new HashSet<>(5);

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.d("handleMessage() action: " + msg.obj);
            if (msg.obj != null && msg.obj instanceof EventType) {
                EventType action = (EventType) msg.obj;
                UploadRequest request = new UploadRequest<>(action);
                request.setTag("tag_request");
                UploadStrategyManager.getInstance().addRequest(request);
            }
        }
    };

    public static synchronized void clearAll() {
        for (EventType action : pendingActions) {
            // removeMessages with the ordinal drops every queued message for that action,
            // including duplicates from repeated sendEvent calls.
            handler.removeMessages(action.ordinal());
        }
        pendingActions.clear();
    }

    public static synchronized void cancelAction(EventType action) {
        pendingActions.remove(action);
        handler.removeMessages(action.ordinal());
    }

    public static synchronized void sendEvent(EventType action, long delay) {
        Logger.d("sendEvent() action: " + action + " delay: " + delay);
        // An earlier pending message for the same action is not removed, so two calls leave two
        // timers that each produce a request.
        pendingActions.add(action);

        Message msg = handler.obtainMessage(action.ordinal());
        msg.obj = action;
        handler.sendMessageDelayed(msg, delay);
    }
}
