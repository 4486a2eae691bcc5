/*
 * Target URL, web view id and a nested layout config. Its fields are public and have no getters.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestActivityShowWithUrl {

    @Expose
    @SerializedName("url")
    public String url;
    @Expose
    @SerializedName("webViewId")
    public String webViewId;
    /**
     * Null when "config" is absent. Callers must check for null before reading width or other
     * values.
     */
    @Expose
    @SerializedName("config")
    public ConfigBean config;

    /**
     * Layout values for the shown view. Ints default to 0, booleans to false and strings to null
     * when their keys are missing.
     */
    public static class ConfigBean {
        @Expose
        @SerializedName("width")
        public int width;
        @Expose
        @SerializedName("height")
        public int height;
        @Expose
        @SerializedName("bgColor")
        public String bgColor;
        @Expose
        @SerializedName("canTouchOutside")
        public boolean canTouchOutside;
        @Expose
        @SerializedName("barStyle")
        public int barStyle;
        @Expose
        @SerializedName("isSupportZoom")
        public boolean isSupportZoom;
        @Expose
        @SerializedName("isSupportDomStorage")
        public boolean isSupportDomStorage;
        @Expose
        @SerializedName("webSecurityDomains")
        public String webSecurityDomains;
        @Expose
        @SerializedName("x")
        public int x;
        /**
         * Unlike x, this field reads either "Y" or "y" but writes "Y". If both keys appear, the
         * one that comes later in the JSON wins.
         */
        @Expose
        @SerializedName(value = "Y", alternate = {"y"})
        public int y;
    }
}
