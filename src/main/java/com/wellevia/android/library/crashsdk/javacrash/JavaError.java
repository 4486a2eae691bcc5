/*
 * Builds one Error whose cause chain carries the stack of each relevant thread at crash time, so
 * one printStackTrace shows them all. New gathers threads from Thread.getAllStackTraces filtered
 * by name prefix, adds the main thread, and stores the crashing thread with the innermost cause's
 * frames in a TreeMap. It then folds the map into a chain of $._Thread throwables, each wrapping
 * the previous as its cause, and hands the head to the JavaError constructor. Both throwable types
 * override fillInStackTrace so the frames of the building code are not recorded.
 */
package com.wellevia.android.library.crashsdk.javacrash;

import android.os.Looper;

import com.wellevia.android.library.crashsdk.log.Logger;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class JavaError extends Error {

    private static final long serialVersionUID = 1L;
    public static Logger logger = Logger.newLogger("JavaError");

    /**
     * The snapshot chain becomes the cause, so printing the error prints every thread block below
     * the message.
     */
    public JavaError(String message, $._Thread snapshot) {
        super("SDK-JavaError:" + message, snapshot);
    }

    /**
     * Create JavaError according to thread and throwable
     */
    public static JavaError New(final Thread crashThread, Throwable rootCause, String prefix, boolean allowParallel) {

        final Thread mainThread = Looper.getMainLooper().getThread();

        // Returns 1 whenever either side is crashThread and orders main above the rest; others go
        // in reverse name order. Since crashThread is put last and compares greater, iteration
        // ends with it; e.g. threads "a","b": iteration b, a, main, crash, giving the chain crash
        // → main → a → b.
        Map<Thread, StackTraceElement[]> map = new TreeMap<Thread, StackTraceElement[]>(new Comparator<Thread>() {
            public int compare(Thread t1, Thread t2) {
                if (t1 == t2) {
                    return 0;
                } else if (crashThread != null && (t1 == crashThread || t2 == crashThread)) {
                    return 1;
                } else if (t1 == mainThread) {
                    return 1;
                } else if (t2 == mainThread) {
                    return -1;
                } else {
                    return t2.getName().compareTo(t1.getName());
                }
            }
        });

        //handle other threads
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            logger.debug("Thread：" + entry.getKey().getName());
            // The crash thread's own entry comes later from the throwable; with prefix "" every
            // other name passes.
            if (entry.getKey().getName().equals(crashThread.getName())
                    || !entry.getKey().getName().startsWith(prefix)) {
                continue;
            }
            // With allowParallel false, threads whose stack array is empty are dropped.
            if (allowParallel || entry.getValue().length > 0) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        //handle UI thread
        if (!(crashThread == mainThread) && !map.containsKey(mainThread)) {
            map.put(mainThread, mainThread.getStackTrace());
        }

        //find root error stack
        Throwable currentCause = rootCause;
        // Walks to the innermost cause; e.g. a RuntimeException caused by an IOException yields
        // the IOException's frames and message.
        while (currentCause != null && currentCause.getCause() != null) {
            currentCause = currentCause.getCause();
        }
        if (currentCause != null) {
            rootCause = currentCause;
        }
        //put Java Crash stack to map
        map.put(crashThread, rootCause.getStackTrace());

        $._Thread snapshot = null;
        for (Map.Entry<Thread, StackTraceElement[]> entry : map.entrySet()) {
            // Each label looks like "main (state = RUNNABLE)"; binding _Thread to a new $ instance
            // gives it that name and frame array.
            snapshot = new $(describeThread(entry.getKey()), entry.getValue()).new _Thread(snapshot);
        }

        //create JavaError with crash stack and throwable
        return new JavaError(rootCause.toString(), snapshot);
    }

    public static String describeThread(Thread thread) {
        return thread.getName() + " (state = " + thread.getState() + ")";
    }

    @Override
    public Throwable fillInStackTrace() {
        // An empty array keeps frames of JavaError.New and its callers out of the report.
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    // Intermediate constructs required in construction of java.lang.Throwable instances
    public static class $ implements Serializable {

        private final String mName;
        private final StackTraceElement[] mStackTrace;

        public $(String name, StackTraceElement[] stackTrace) {
            mName = name;
            mStackTrace = stackTrace;
        }

        public class _Thread extends Throwable {
            public _Thread(_Thread prefix) {
                // The Throwable constructor calls fillInStackTrace, which works here because the
                // outer $ fields are already assigned by then.
                super(mName, prefix);
            }

            @Override
            public Throwable fillInStackTrace() {
                setStackTrace(mStackTrace);
                return this;
            }
        }
    }
}
