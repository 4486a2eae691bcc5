/*
 * Every level method funnels into print with a one-letter level, so D, I, W, E and V share one
 * format and only E goes to standard error. The flag arrives from Logger's public methods, which
 * read the global debug setting on each call rather than once.
 */
package com.wellevia.android.library.crashsdk.log;

/**
 * Logger for a runtime without android.util.Log: writes "LEVEL/tag: message" to standard output
 * (errors to standard error) when the debug flag is on.
 */
public class ConsoleLogger extends Logger {

    public ConsoleLogger(String tag) {
        super(tag);
    }

    /**
     * isDebug is the global flag passed in by Logger; when it is false the whole call is dropped,
     * stack trace included.
     */
    private void print(boolean isDebug, String level, CharSequence msg, Throwable throwable) {
        if (!isDebug) {
            return;
        }
        // A null message prints as empty text; tag CrashSDK.AWSS3Uploader at info with message
        // "list failed" gives "I/CrashSDK.AWSS3Uploader: list failed".
        String line = level + "/" + getTag() + ": " + (msg == null ? "" : msg);
        // The stack trace goes to the same stream as its line so the two stay together in the
        // output.
        if ("E".equals(level)) {
            System.err.println(line);
            if (throwable != null) {
                throwable.printStackTrace(System.err);
            }
        } else {
            System.out.println(line);
            if (throwable != null) {
                throwable.printStackTrace(System.out);
            }
        }
    }

    @Override
    public void printDebug(boolean isDebug, CharSequence msg) {
        print(isDebug, "D", msg, null);
    }

    @Override
    public void printDebugWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable) {
        print(isDebug, "D", msg, throwable);
    }

    @Override
    public void printInfo(boolean isDebug, CharSequence msg) {
        print(isDebug, "I", msg, null);
    }

    @Override
    public void printInfoWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable) {
        print(isDebug, "I", msg, throwable);
    }

    @Override
    public void printWarn(boolean isDebug, CharSequence msg) {
        print(isDebug, "W", msg, null);
    }

    @Override
    public void printWarnWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable) {
        print(isDebug, "W", msg, throwable);
    }

    @Override
    public void printError(boolean isDebug, CharSequence msg) {
        print(isDebug, "E", msg, null);
    }

    @Override
    public void printErrorWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable) {
        print(isDebug, "E", msg, throwable);
    }

    /**
     * Verbose prints like every other level; nothing filters by level beyond the debug flag.
     */
    @Override
    public void printVerbose(boolean isDebug, CharSequence msg) {
        print(isDebug, "V", msg, null);
    }

    @Override
    public void printVerboseWithThrowable(boolean isDebug, CharSequence msg, Throwable throwable) {
        print(isDebug, "V", msg, throwable);
    }
}
