package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;

/**
 * Channel config read from the packaged config asset: three sections (init, login, pay) of
 * named values. A channel supplies its own reader, which fills the sections in readParams.
 */
public abstract class ConfigReader extends ConfigParser {
    private String appKey;
    private String channelVersion;

    protected final HashMap<String, Param> initConfig = new HashMap<>();
    protected final HashMap<String, Param> loginConfig = new HashMap<>();
    protected final HashMap<String, Param> payConfig = new HashMap<>();

    public ConfigReader(Context context) {
        super(context);
    }

    public void setBasic(String appKey, String channelVersion) {
        this.appKey = appKey;
        this.channelVersion = channelVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public HashMap<String, Param> getInitConfig() {
        return initConfig;
    }

    public HashMap<String, Param> getLoginConfig() {
        return loginConfig;
    }

    public HashMap<String, Param> getPayConfig() {
        return payConfig;
    }
}
