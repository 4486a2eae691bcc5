/*
 * Mutable holder for the outcome of one image in a batch upload. It has no SerializedName
 * annotations and a setter for every field. It pairs the result code, message and stored URL with
 * that image's business type, custom file name and extend JSON, so each outcome can be matched to
 * its image.
 */
package com.wellevia.activity.bean.open;

/**
 * The outcome of one image of a batch upload.
 */
public class CosUploadImageResult {
    private int code;
    private String msg;
    private String url;
    private String businessType;
    private String customFileName;
    private String extendJson;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getBusinessType() { return businessType; }
    public void setBusinessType(String businessType) { this.businessType = businessType; }
    public String getCustomFileName() { return customFileName; }
    public void setCustomFileName(String customFileName) { this.customFileName = customFileName; }
    public String getExtendJson() { return extendJson; }
    public void setExtendJson(String extendJson) { this.extendJson = extendJson; }
}
