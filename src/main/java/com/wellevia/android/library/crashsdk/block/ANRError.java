package com.wellevia.android.library.crashsdk.block;

import android.os.Looper;

import com.wellevia.android.library.crashsdk.javacrash.JavaError;

import java.util.Map;
import java.util.TreeMap;

/**
 * Error describing a blocked main thread, built like JavaError: its cause chain holds one
 * Throwable per thread with that thread's frames. The main thread is the outermost link, so it is
 * printed first; the others (those whose names start with prefix) follow by name.
 */
public final class ANRError extends Error {

    private static final long serialVersionUID = 1L;

    public ANRError(String message, JavaError.$._Thread snapshot) {
        super(message, snapshot);
    }

    public static ANRError New(String message, String prefix, boolean allowParallel) {
        final Thread mainThread = Looper.getMainLooper().getThread();
        Map<Thread, StackTraceElement[]> others = new TreeMap<>((t1, t2) -> {
            int byName = t2.getName().compareTo(t1.getName());
            return byName != 0 ? byName : Long.compare(t2.getId(), t1.getId());
        });
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (thread == mainThread || !thread.getName().startsWith(prefix)) {
                continue;
            }
            // When allowParallel is false, threads with no frames are dropped.
            if (allowParallel || entry.getValue().length > 0) {
                others.put(thread, entry.getValue());
            }
        }
        JavaError.$._Thread snapshot = null;
        for (Map.Entry<Thread, StackTraceElement[]> entry : others.entrySet()) {
            snapshot = new JavaError.$(JavaError.describeThread(entry.getKey()), entry.getValue()).new _Thread(snapshot);
        }
        snapshot = new JavaError.$(JavaError.describeThread(mainThread), mainThread.getStackTrace()).new _Thread(snapshot);
        return new ANRError(message, snapshot);
    }

    @Override
    public Throwable fillInStackTrace() {
        // The stacks live in the cause chain.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
