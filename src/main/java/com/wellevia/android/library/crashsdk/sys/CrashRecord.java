package com.wellevia.android.library.crashsdk.sys;

/**
 * A crash catcher with its crash type and its folder in the crash store.
 */
public interface CrashRecord extends CrashHandler {

    /**
     * The folder of this type's crash files.
     */
    String getCrashDir();

    CrashType getCrashType();
}
