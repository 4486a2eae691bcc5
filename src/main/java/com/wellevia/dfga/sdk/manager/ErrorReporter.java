/*
 * Turns method traces and caught exceptions into SDK events posted through the EventManager
 * singleton. reportMethod forwards to reportEvent with no extra data, and reportException forwards
 * to reportExceptionDetail with an empty type, which becomes event type 8.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class ErrorReporter {
    public static void reportMethod(Context context, String event) {
        reportEvent(context, event, null);
    }

    public static void reportException(final Context context, final String event, int dfgaError, Exception e) {
        reportExceptionDetail(context, event, "", dfgaError, e, null);
    }

    /**
     * The stack trace is logged before the null-context check, so a missing context still leaves a
     * log line. The event carries the error code as text and e.toString() as its message. The
     * method name and stack trace are added to data and overwrite those keys if the caller already
     * set them.
     */
    public static void reportExceptionDetail(Context context, String event, String type, int errorCode, Exception e, Map<String, String> data) {
        Logger.w("m = " + event + ", msg = " + ExceptionUtils.getStackTraceString(e));

        if (context == null) {
            return;
        }

        String errorType = TextUtils.isEmpty(type) ? "8" : type;

        if (data == null) {
            data = new HashMap();
        }
        data.put("method", event);
        data.put("stackTrace", ExceptionUtils.getStackTraceString(e));

        EventManager.getInstance().postEvent(context, Integer.parseInt(errorType), String.valueOf(errorCode), e.toString(), data);
    }

    public static void reportEvent(Context context, String event, Map<String, String> data) {
        if (context == null) {
            Logger.w("Context is null");
            return;
        }

        EventManager.getInstance().postEvent(context, 8, "2005", event, data);
    }
}
