/*
 * Gson bean for one payment option: icon, display name, pay type code and a seq value for
 * ordering, all private and read through getters.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTypeInfo {
    @Expose
    @SerializedName("optionIcon")
    private String optionIcon;
    @Expose
    @SerializedName("optionName")
    private String optionName;
    @Expose
    @SerializedName("optionPayType")
    private int optionPayType; //支付类型
    /**
     * Carried as received; nothing in this class sorts by it.
     */
    @Expose
    @SerializedName("seq")
    private int seq;//排序顺序

    public PayTypeInfo() {
    }

    public String getOptionIcon() {
        return optionIcon;
    }

    public String getOptionName() {
        return optionName;
    }

    public int getOptionPayType() {
        return optionPayType;
    }

    public int getSeq() {
        return seq;
    }
}
