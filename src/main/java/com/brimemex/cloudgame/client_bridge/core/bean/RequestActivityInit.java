/*
 * Layout and feature settings for a web view, bound field by field from JSON through Gson. Every
 * boolean and int falls back to false or 0 when its key is missing, so callers cannot tell an
 * omitted setting from an explicit zero or false. Every String falls back to null. Apart from
 * toString, the class only exposes getters, so values change only through deserialization.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestActivityInit {

    /**
     * Width, height, x and y are plain ints with no range check, so negative or zero values pass
     * through unchanged.
     */
    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;
    @Expose
    @SerializedName("x")
    private int x;
    @Expose
    @SerializedName("y")
    private int y;
    @Expose
    @SerializedName("isSurvey")
    private boolean isSurvey;
    /**
     * The colour is kept as raw text and is not parsed here.
     */
    @Expose
    @SerializedName("bgColor")
    private String bgColor;
    @Expose
    @SerializedName("isSupportZoom")
    private boolean isSupportZoom;
    /**
     * A single string rather than a list. Any splitting into several domains is left to the reader
     * of this value.
     */
    @Expose
    @SerializedName("webSecurityDomains")
    private String webSecurityDomains;
    @Expose
    @SerializedName("isSupportDomStorage")
    private boolean isSupportDomStorage;
    @Expose
    @SerializedName("canTouchOutside")
    private boolean canTouchOutside;
    /**
     * An int code with no validation. An unknown value is stored as is.
     */
    @Expose
    @SerializedName("barStyle")
    private int barStyle;
    @Expose
    @SerializedName("cutOutAdapt")
    private boolean cutOutAdapt;
    /**
     * Both domain fields are raw strings that are null when absent.
     */
    @Expose
    @SerializedName("momentDomain")
    private String momentDomain;
    @Expose
    @SerializedName("cosDomain")
    private String cosDomain;
    @Expose
    @SerializedName("momentEnable")
    private boolean momentEnable;
    /**
     * Defaults to 0 when "sdkType" is missing, so 0 cannot be told apart from "not sent".
     */
    @Expose
    @SerializedName("sdkType")
    private int sdkType;
    @Expose
    @SerializedName("serviceEnable")
    private boolean serviceEnable;
    /**
     * The three upload limits are ints. A JSON number outside the int range or with a fractional
     * part, such as 1.5, makes Gson throw instead of truncating.
     */
    @Expose
    @SerializedName("uploadImageSize")
    private int uploadImageSize;
    @Expose
    @SerializedName("uploadVideoSize")
    private int uploadVideoSize;
    @Expose
    @SerializedName("uploadFileSize")
    private int uploadFileSize;


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isSurvey() {
        return isSurvey;
    }

    public String getBgColor() {
        return bgColor;
    }

    public boolean isSupportZoom() {
        return isSupportZoom;
    }

    public String getWebSecurityDomains() {
        return webSecurityDomains;
    }

    public boolean isSupportDomStorage() {
        return isSupportDomStorage;
    }

    public boolean isCanTouchOutside() {
        return canTouchOutside;
    }

    public int getBarStyle() {
        return barStyle;
    }

    public boolean isCutOutAdapt() {
        return cutOutAdapt;
    }

    public String getMomentDomain() {
        return momentDomain;
    }

    public String getCosDomain() {
        return cosDomain;
    }

    public boolean isMomentEnable() {
        return momentEnable;
    }

    public int getSdkType() {
        return sdkType;
    }

    public boolean isServiceEnable() {
        return serviceEnable;
    }

    public int getUploadImageSize() {
        return uploadImageSize;
    }

    public int getUploadVideoSize() {
        return uploadVideoSize;
    }

    public int getUploadFileSize() {
        return uploadFileSize;
    }

    @Override
    public String toString() {
        // Prints string fields inside single quotes even when they are null. For example, a
        // missing bgColor prints as bgColor='null', which looks the same as the literal text
        // "null".
        return "RequestActivityInit{" +
                "width=" + width +
                ", height=" + height +
                ", x=" + x +
                ", y=" + y +
                ", isSurvey=" + isSurvey +
                ", bgColor='" + bgColor + '\'' +
                ", isSupportZoom=" + isSupportZoom +
                ", webSecurityDomains='" + webSecurityDomains + '\'' +
                ", isSupportDomStorage=" + isSupportDomStorage +
                ", canTouchOutside=" + canTouchOutside +
                ", barStyle=" + barStyle +
                ", cutOutAdapt=" + cutOutAdapt +
                ", momentDomain='" + momentDomain + '\'' +
                ", cosDomain='" + cosDomain + '\'' +
                ", momentEnable=" + momentEnable +
                ", sdkType=" + sdkType +
                ", serviceEnable=" + serviceEnable +
                ", uploadImageSize=" + uploadImageSize +
                ", uploadVideoSize=" + uploadVideoSize +
                ", uploadFileSize=" + uploadFileSize +
                '}';
    }
}
