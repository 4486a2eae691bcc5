package com.wellevia.android.library.crashsdk.sys;

/**
 * One installed crash catcher as CrashCore drives it: isUploaded() starts it (and sends the
 * crashes it has stored), upload() stops it.
 */
public interface CrashHandler {

    boolean isUploaded();

    void upload();
}
