/*
 * Gson bean for initialization data: app game id, tenant key, client secret and access domain,
 * plus three give-duration and reset-time settings kept as strings.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 初始化信息
 */
public class InitConfig {

    @Expose
    @SerializedName("appGameId")
    public String appGameId;
    @Expose
    @SerializedName("appTenantKey")
    public String appTenantKey;
    @Expose
    @SerializedName("appClientSecret")
    public String appClientSecret;
    @Expose
    @SerializedName("appAccessDomain")
    public String appAccessDomain;
    /**
     * These three default to empty strings, so they stay non-null when the JSON omits the key.
     */
    @Expose
    @SerializedName("perDayFirstLoginGiveDuration")
    public String perDayFirstLoginGiveDuration="";
    @Expose
    @SerializedName("firstGameGiveDuration")
    public String firstGameGiveDuration="";
    @Expose
    @SerializedName("perDayResetTimePoint")
    public String perDayResetTimePoint="";
}
