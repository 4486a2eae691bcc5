package com.brimemex.cloudgame.client_core.bean;

import com.wellevia.google.gson.annotations.Expose;
import com.wellevia.google.gson.annotations.SerializedName;

public class UntreatedCountInfo {
    @Expose
    @SerializedName("count")
    public int count; //未处理工单数量
}
