/*
 * A single shared instance writes each non-null entry's toString to the system log at info level,
 * under the tag "ActivityConsole".
 */
package com.wellevia.activity.console.utils;

import android.content.Context;
import android.util.Log;

import com.wellevia.activity.console.model.LogEntry;

/** Writes console entries to the system log as well. */
public class LogReporter {
    private static final LogReporter INSTANCE = new LogReporter();

    public static LogReporter getInstance() {
        return INSTANCE;
    }

    public void report(Context context, LogEntry entry) {
        if (entry != null) Log.i("ActivityConsole", entry.toString());
    }
}
