package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UntreatedCountInfo {
    @Expose
    @SerializedName("count")
    public int count; //未处理工单数量
}
