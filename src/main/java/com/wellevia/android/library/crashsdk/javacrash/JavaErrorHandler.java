/*
 * Process-wide hook for uncaught exceptions: constructing it installs it as the default handler
 * while remembering the previous one, and getInstance keeps one lazily made instance. Each
 * uncaught throwable is wrapped by JavaError.New, given to the listener, then forwarded to the
 * previous handler.
 */
package com.wellevia.android.library.crashsdk.javacrash;

/**
 * 主要用于监听JavaError&JavaCrash，如果有崩溃则将回调给Listener
 */

public final class JavaErrorHandler implements Thread.UncaughtExceptionHandler {

    public static JavaErrorHandler instance;

    public JavaErrorHandler() {
        // The previous handler must be read before replacing it, or previousHandler would point at
        // this object.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Instance method without parameter
     */
    public static synchronized JavaErrorHandler getInstance() {
        if (instance == null) {
            instance = new JavaErrorHandler();
        }
        return instance;
    }

    public static final JavaErrorListener rethrowListener = new JavaErrorListener() {
        @Override
        public void onJavaError(JavaError je) {
            // With this default listener the JavaError propagates out of uncaughtException, so the
            // previous handler is not reached.
            throw je;
        }
    };

    public JavaErrorListener listener = rethrowListener;

    /**
     * Listener called on a JavaError
     */
    public interface JavaErrorListener {
        void onJavaError(JavaError je);
    }

    /**
     * Sets the listener; null falls back to rethrowing the JavaError
     */
    public JavaErrorHandler setListener(JavaErrorListener listener) {
        this.listener = (listener != null) ? listener : rethrowListener;
        return this;
    }

    //used for store the previous default ExceptionHandler
    public Thread.UncaughtExceptionHandler previousHandler;

    /**
     * Leaves instance and listener in place, so a later getInstance returns this object without
     * reinstalling it.
     */
    public void uninstall() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // A non-null throwable goes to the listener first with prefix "" and allowParallel false;
        // if the listener throws, forwarding is skipped. A null throwable goes straight to the
        // previous handler, if any.
        if (ex != null) {
            //notify the listener
            listener.onJavaError(JavaError.New(t, ex, "", false));
        } else if (previousHandler == null) {
            return;
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(t, ex);
        }
    }
}
