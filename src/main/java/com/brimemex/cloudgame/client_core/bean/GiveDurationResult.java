/*
 * Gson bean for one page of given-duration records: page number, a flag for a further page, and
 * GiveDurationInfo entries naming a product, the source system that gave it, a give status code
 * and an expiry time.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiveDurationResult {

    @Expose
    @SerializedName("pageNo")
    public int pageNo; // 当前页码
    @Expose
    @SerializedName("next")
    public boolean next; // 是否存在下一页


    @Expose
    @SerializedName("data")
    public List<GiveDurationInfo> data;

    public static class GiveDurationInfo{

        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("productId")
        public String productId;
        @Expose
        @SerializedName("productName")
        public String productName;
        @Expose
        @SerializedName("sourceSystemName")
        public String sourceSystemName;
        @Expose
        @SerializedName("giveStatus")
        public int giveStatus;
        /**
         * Held as long, so values beyond int range parse without error.
         */
        @Expose
        @SerializedName("expireTime")
        public long expireTime;//过期时间
    }
}
