/*
 * Prints debug lines with the time elapsed since each tag's first log call; end prints the total
 * and forgets the tag.
 */
package com.wellevia.activity.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs lifecycle steps with the time since the first step of the same tag.
 */
public class LifecycleLogger {
    public static final String DEFAULT_TAG = "ActivityLifecycle";
    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void log(String tag, String msg) {
        Long start = starts.get(tag);
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the offsets; e.g. a
        // first call at 1000 and a second at 1250 print +0ms and +250ms.
        long now = SystemClock.elapsedRealtime();
        if (start == null) {
            starts.put(tag, now);
            start = now;
        }
        Logger.d("[" + tag + "] +" + (now - start) + "ms " + msg);
    }

    public static synchronized void end(String tag) {
        Long start = starts.remove(tag);
        if (start != null) {
            Logger.d("[" + tag + "] end after " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
