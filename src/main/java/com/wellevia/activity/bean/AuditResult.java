/*
 * Holds a content-audit response that Gson maps field by field from the JSON keys given in
 * @SerializedName, with a nested list of per-segment scan details. The @Expose marks matter when
 * the Gson instance excludes unannotated fields, and keys absent from the JSON leave primitives at
 * false or 0.
 */
package com.wellevia.activity.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuditResult {

    @Expose
    @SerializedName("AsrText")
    public String AsrText;
    @Expose
    @SerializedName("DataId")
    public String DataId;
    // 是否命中文字审核
    @Expose
    @SerializedName("HitFlag")
    public boolean HitFlag;
    @Expose
    @SerializedName("Label")
    public String Label;

    @Expose
    @SerializedName("RequestId")
    public String RequestId;

    @Expose
    @SerializedName("ScanDetail")
    public List<ScanDetailBean> ScanDetail;

    //服务端审核结果
    @Expose
    @SerializedName("audit_res")
    public int audit_res;

    @Expose
    @SerializedName("biz_id")
    public long biz_id;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("user_id")
    public long user_id;

    /**
     * One entry of ScanDetail; StartTime and EndTime are longs, while Rate is kept as the raw
     * string from the JSON rather than as a number.
     */
    public static class ScanDetailBean {
        @Expose
        @SerializedName("EndTime")
        public long EndTime;

        //命中的关键词
        @Expose
        @SerializedName("KeyWord")
        public List<String> KeyWord;
        @Expose
        @SerializedName("Label")
        public String Label;
        @Expose
        @SerializedName("Rate")
        public String Rate;
        @Expose
        @SerializedName("StartTime")
        public long StartTime;
    }
}
