/*
 * Receives a crash description string, used by NativeManager to deliver native crash reports.
 */
package com.wellevia.dfga.sdk.crash;

public interface CrashCallback {
    void onCrash(String crashInfo);
}
