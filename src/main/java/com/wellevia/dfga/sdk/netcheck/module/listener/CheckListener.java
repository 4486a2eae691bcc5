package com.wellevia.dfga.sdk.netcheck.module.listener;

/**
 * Receives the progress text of a network check.
 */
public interface CheckListener {
    void log(String text);

    void logLine(String text);
}
