package com.eldanex.gamesdk.utils;

/**
 * Switches for testing the SDK: a tenant key that replaces the real one in update checks, whether
 * temp files of a patch are deleted, and whether update-check progress is broadcast.
 */
public final class WLCGSdkSingleTest {

    private static final WLCGSdkSingleTest INSTANCE = new WLCGSdkSingleTest();

    private String testTenantKey;
    private boolean delTempFile = true;
    private boolean reportPluginUpdateCheckProgressEvent = true;

    public static WLCGSdkSingleTest getInstance() {
        return INSTANCE;
    }

    public String getTestTenantKey() {
        return testTenantKey;
    }

    public boolean isDelTempFile() {
        return delTempFile;
    }

    public boolean isReportPluginUpdateCheckProgressEvent() {
        return reportPluginUpdateCheckProgressEvent;
    }
}
