/*
 * Gson bean for one page of earned-duration records: the duration type queried, the page number,
 * whether a further page exists, and the records, each with product name, creation time and
 * duration gained.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EarnBillingInfo {
    @Expose
    @SerializedName("durationType")
    public int durationType; // 时长类型
    @Expose
    @SerializedName("pageNo")
    public int pageNo; // 当前页码
    @Expose
    @SerializedName("next")
    public boolean next; // 是否存在下一页


    /**
     * Null when the response has no data key.
     */
    @Expose
    @SerializedName("data")
    public List<EarnBillingDataBean> data;

    public static class EarnBillingDataBean{
        @Expose
        @SerializedName("productName")
        public String productName;
        @Expose
        @SerializedName("createTime")
        public long createTime;
        @Expose
        @SerializedName("duration")
        public int duration; //获得时长

    }
}
