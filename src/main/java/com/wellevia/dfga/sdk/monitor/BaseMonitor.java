/*
 * Base for monitors that turn error reports into events posted through EventManager and count
 * repeated request parameter maps within a one-second window. countRequest serializes each map to
 * JSON and uses the result as a key in counts. It then checks the window, and once more than a
 * second has passed it calls the subclass's reset to inspect and empty counts before starting a
 * new window. Every report path ends in report, which normalizes the task id and tags the map with
 * the concrete class name.
 */
package com.wellevia.dfga.sdk.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public abstract class BaseMonitor implements Monitor {

    // \u4e00\u79d2\uff0c\u4e00\u91cd\u7f6e
    private static final long windowTime = TimeUnit.SECONDS.toNanos(1);

    /**
     * Subclasses treat a count above this as frequent: 25 is within the limit and 26 exceeds it.
     */
    static final int FREQUENCY_LIMIT = 25;
    private Context context;

    public BaseMonitor(Context context) {
        this.context = context;
    }

    /**
     * -1 means no window has started yet; the first countRequest sets it.
     */
    private long windowStartNanos = -1;
    ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap();

    private void resetIfWindowExpired() {
        if (windowStartNanos == -1) {
            windowStartNanos = System.nanoTime();
        }

        long currentTime = System.nanoTime();
        // The window is checked only when a request is counted, so reset runs on the first call
        // after the second has elapsed, and that call's own count is included.
        if (currentTime - windowStartNanos > windowTime) {
            reset();
            windowStartNanos = System.nanoTime();
        }
    }

    @Override
    public void reportInvalidTaskId(int taskId, int errorCode, Map<String, String> paramMap) {
        if (taskId < 1) {
            report("" + taskId, errorCode, "the input taskId is " + taskId + " which is illegal!!!", paramMap);
        }
    }

    @Override
    public void reportNullContext(Context context, int taskId, int errorCode, Map<String, String> paramMap) {
        if (context == null) {
            // A non-positive task id becomes an empty key, which report replaces with 8.
            String methodKey = taskId > 0 ? "" + taskId : "";
            report(methodKey, errorCode, "context is null!!!", paramMap);
        }
    }

    @Override
    public void report(String taskId, int errorCode, String msg, Map<String, String> paramMap) {
        Logger.w("code = " + errorCode + ", msg = " + msg);

        // Empty or non-digit ids such as "abc" or "-1" fall back to 8, so parseInt below gets
        // digits.
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId)) {
            taskId = String.valueOf(8);
        }

        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        // When a map is passed in, the class entry is written into the caller's own map.
        paramMap.put(CLASS_KEY, getClass().getName());

        EventManager.getInstance().postEvent(context, Integer.parseInt(taskId),
                String.valueOf(errorCode), msg, paramMap);
    }

    public void reportTaskError(String methodKey, int errorCount, Map<String, String> paramMap) {
        String taskId = String.valueOf(8);
        // For "checkLogin-3" the second part "3" becomes the task id and the message is
        // "checkLogin-3-<errorCount>"; without a dash the default 8 is kept.
        if (methodKey.contains("-")) {
            String[] s = methodKey.split("-");
            if (s.length > 1) {
                taskId = s[1];
            }
        }

        report(taskId, 1012, methodKey + "-" + errorCount, paramMap);
    }

    @Override
    public void countRequest(LinkedHashMap<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.size() < 1) {
            return;
        }

        // Makes the read-increment-write on counts and the window check a single step per request.
        synchronized (this) {
            // the whole parameter map, serialized, is the counting key
            String methodKey = JsonUtils.mapToJson(paramsMap);
            if (counts.containsKey(methodKey)) {
                int value = counts.get(methodKey);
                counts.put(methodKey, ++value);
            } else {
                counts.put(methodKey, 1);
            }

            resetIfWindowExpired();
        }

    }
}
