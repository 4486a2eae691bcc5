/*
 * Plain holder whose four named settings stay unset until their setter runs: strings are null and
 * pluginAutoUpdate is false. Any other setting goes into values.
 */
package com.eldanex.bridge.entity;

import org.json.JSONObject;

/** The SDK settings the host app gave through WLCGConfig. */
public class WLCGSetting {
    private String appPackageName;
    private String appDeviceId;
    private String appEnv;
    /**
     * False unless setPluginAutoUpdate(true) has been called.
     */
    private boolean pluginAutoUpdate;
    /** The remaining settings by name, e.g. "openSensor": true. */
    public final JSONObject values = new JSONObject();

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppDeviceId() {
        return appDeviceId;
    }

    public void setAppDeviceId(String appDeviceId) {
        this.appDeviceId = appDeviceId;
    }

    public String getAppEnv() {
        return appEnv;
    }

    public void setAppEnv(String appEnv) {
        this.appEnv = appEnv;
    }

    public boolean isPluginAutoUpdate() {
        return pluginAutoUpdate;
    }

    public void setPluginAutoUpdate(boolean pluginAutoUpdate) {
        this.pluginAutoUpdate = pluginAutoUpdate;
    }
}
