package com.wellevia.dfga.sdk.manager;

/**
 * The collection switches set through the SDK API: privacy mode (no device ids, no OAID fetch)
 * and data collection (uploads) on or off.
 */
public class DataCollectSettings {

    private static final DataCollectSettings INSTANCE = new DataCollectSettings();

    private volatile boolean restricted = false;
    private volatile boolean dataCollectEnabled = true;

    public static DataCollectSettings getInstance() {
        return INSTANCE;
    }

    /**
     * Privacy mode is on.
     */
    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isDataCollectEnabled() {
        return dataCollectEnabled;
    }

    public void setDataCollectEnabled(boolean enabled) {
        this.dataCollectEnabled = enabled;
    }

    /**
     * Device ids are not read while privacy mode is on or collection is off.
     */
    public boolean isCollectionDisabled() {
        return restricted || !dataCollectEnabled;
    }
}
