package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * These annotations are from the com.wellevia Gson package, so only that Gson copy honours them.
 * Expose only matters when that Gson excludes fields without it.
 */
public class ConsumeBillingInfo {
    @Expose
    @SerializedName("next")
    public boolean next;
    @Expose
    @SerializedName("pageNo")
    public int pageNo;
    @Expose
    @SerializedName("data")
    public List<ConsumeBillingDataBean> data;

    public static class ConsumeBillingDataBean {
        @Expose
        @SerializedName("startTime")
        public long startTime;
        @Expose
        @SerializedName("consumeDuration")
        public int consumeDuration;
        @Expose
        @SerializedName("consumeFreeDuration")
        public int consumeFreeDuration;
        @Expose
        @SerializedName("consumeRechargeDuration")
        public int consumeRechargeDuration;


    }
}
