/*
 * Writes log lines through android.util.Log, reaching its methods by reflection rather than by
 * direct calls. The static initializer fills a five-by-two table of Log methods. Each print method
 * picks its row by level and its column by whether a throwable is passed, then invokes that method
 * statically with the logger's tag. Every print method first returns early when its debugEnabled
 * argument is false, and a null message is written as an empty string.
 */
package com.wellevia.android.library.crashsdk.log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidLogger extends Logger {
    /**
     * Rows by level are 0 verbose, 1 debug, 2 info, 3 warn and 4 error; column 0 takes (tag,
     * message) and column 1 takes (tag, message, throwable).
     */
    public static Method[][] logMethods;
    public static Class logClass;

    static {
        // Lookup failures are printed and not rethrown, so loading this class still succeeds.
        try {
            logClass = Class.forName("android.util.Log");
            logMethods = new Method[5][2];

            logMethods[0][0] = logClass.getDeclaredMethod("v", String.class,String.class);
            logMethods[0][1] = logClass.getDeclaredMethod("v", String.class, String.class, Throwable.class);

            logMethods[1][0] = logClass.getDeclaredMethod("d", String.class, String.class);
            logMethods[1][1] = logClass.getDeclaredMethod("d", String.class, String.class, Throwable.class);

            logMethods[2][0] = logClass.getDeclaredMethod("i", String.class,String.class);
            logMethods[2][1] = logClass.getDeclaredMethod("i", String.class, String.class, Throwable.class);

            logMethods[3][0] = logClass.getDeclaredMethod("w", String.class,String.class);
            logMethods[3][1] = logClass.getDeclaredMethod("w", String.class, String.class, Throwable.class);

            logMethods[4][0] = logClass.getDeclaredMethod("e", String.class, String.class);
            logMethods[4][1] = logClass.getDeclaredMethod("e", String.class, String.class, Throwable.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
        }

    }
    public AndroidLogger(String tag) {
        super(tag);
    }

    @Override
    public void printDebug(boolean debugEnabled, CharSequence msg) {
        if (!debugEnabled) return;
        try {
            // invoke gets null as its receiver because Log.d is static; exceptions thrown inside
            // Log arrive wrapped in InvocationTargetException and are only printed.
            logMethods[1][0].invoke(null,getTag(),(msg == null ? "" : msg).toString());
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void printDebugWithThrowable(boolean debugEnabled, CharSequence msg, Throwable error) {
        if (!debugEnabled) return;
        // With no throwable this goes through debug(), which re-reads Logger.debugEnabled, so the
        // line is written only when both the argument and the global flag are true.
        if (null == error) {
            debug(msg);
        } else {
            try {
                // The three-argument form hands the throwable to Log, which appends its stack
                // trace to the message.
                logMethods[1][1].invoke(null,getTag(),(msg == null ? "" : msg).toString(),error);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void printInfo(boolean debugEnabled, CharSequence msg) {
        if (!debugEnabled) return;
        try {
            logMethods[2][0].invoke(null,getTag(),(msg == null ? "" : msg).toString());
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printInfoWithThrowable(boolean debugEnabled, CharSequence msg, Throwable error) {
        if (!debugEnabled) return;
        // As in the debug variant, a missing throwable falls back to info(), which also requires
        // the global Logger.debugEnabled flag to be true.
        if (null == error) {
            info(msg);
        } else {
            try {
                logMethods[2][1].invoke(null,getTag(),(msg == null ? "" : msg).toString(),error);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void printWarn(boolean debugEnabled, CharSequence msg) {
        if (!debugEnabled) return;

        try {
            logMethods[3][0].invoke(null,getTag(),(msg == null ? "" : msg).toString());
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printWarnWithThrowable(boolean debugEnabled, CharSequence msg, Throwable error) {
        if (!debugEnabled) return;

        // A null throwable falls back to warn(), so the line is written only if the global flag is
        // also true.
        if (null == error) {
            warn(msg);
        } else {
            try {
                logMethods[3][1].invoke(null,getTag(),(msg == null ? "" : msg).toString(),error);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void printError(boolean debugEnabled, CharSequence msg) {
        if (!debugEnabled) return;

        try {
            logMethods[4][0].invoke(null,getTag(),(msg == null ? "" : msg).toString());
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void printErrorWithThrowable(boolean debugEnabled, CharSequence msg, Throwable error) {
        if (!debugEnabled) return;

        // Tests for a non-null throwable first, unlike the other levels, but routes the same way:
        // a throwable goes to the three-argument Log.e, and no throwable falls back to error().
        if (null != error) {
            try {
                logMethods[4][1].invoke(null,getTag(),(msg == null ? "" : msg).toString(),error);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            error(msg);
        }
    }

    @Override
    public void printVerbose(boolean debugEnabled, CharSequence msg) {
        if (!debugEnabled) { return; }

        try {
            // Row 0 holds the verbose methods, so this calls Log.v with tag and message.
            logMethods[0][0].invoke(null,getTag(),(msg == null ? "" : msg).toString());
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void printVerboseWithThrowable(boolean debugEnabled, CharSequence msg, Throwable error) {
        if (!debugEnabled) return;

        // A null throwable falls back to verbose(), so the global flag must also be true for
        // anything to be written.
        if (null == error) {
            verbose(msg);
        } else {
            try {
                logMethods[0][1].invoke(null,getTag(),(msg == null ? "" : msg).toString(),error);
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
