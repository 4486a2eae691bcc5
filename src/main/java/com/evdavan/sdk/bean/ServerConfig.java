/*
 * Read-only holder for the login configuration parsed from JSON at start, with a nested
 * TaptapConfig for the TapTap client id and token. Each member has only a getter, so values come
 * only from deserialization. Absent lists and objects stay null, ints 0 and booleans false.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Login configuration the server gives the app at start: which login types are offered, one-click
 * and TapTap settings, log upload addresses.
 */
public class ServerConfig implements Serializable {

    /** TapTap client of the app. */
    public static class TaptapConfig implements Serializable {
        @Expose
        @SerializedName("clientId")
        private String clientId;
        @Expose
        @SerializedName("clientToken")
        private String clientToken;

        public String getClientId() {
            return clientId;
        }

        public String getClientToken() {
            return clientToken;
        }
    }

    /**
     * A list of login type codes; it is null, not empty, when the key is missing, so check it
     * before iterating.
     */
    @Expose
    @SerializedName("loginTypes")
    private List<Integer> loginTypes;
    @Expose
    @SerializedName("oneKeyLoginInfo")
    private AccountInfo oneKeyLoginInfo;
    /**
     * Null when the JSON has no taptapConfig, so getTaptapConfig().getClientId() needs a null
     * check first.
     */
    @Expose
    @SerializedName("taptapConfig")
    private TaptapConfig taptapConfig;
    @Expose
    @SerializedName("oauth2ClientId")
    private int oauth2ClientId;
    @Expose
    @SerializedName("passportSwitch")
    private int passportSwitch;
    @Expose
    @SerializedName("requestPhoneState")
    private boolean requestPhoneState;
    /**
     * The two upload addresses are held apart; both are plain strings, null if absent.
     */
    @Expose
    @SerializedName("logUploadUrl")
    private String logUploadUrl;
    @Expose
    @SerializedName("internalLogUploadUrl")
    private String internalLogUploadUrl;

    public List<Integer> getLoginTypes() {
        return loginTypes;
    }

    public AccountInfo getOneKeyLoginInfo() {
        return oneKeyLoginInfo;
    }

    public TaptapConfig getTaptapConfig() {
        return taptapConfig;
    }

    public int getOauth2ClientId() {
        return oauth2ClientId;
    }

    public int getPassportSwitch() {
        return passportSwitch;
    }

    public boolean getRequestPhoneState() {
        return requestPhoneState;
    }

    public String getLogUploadUrl() {
        return logUploadUrl;
    }

    public String getInternalLogUploadUrl() {
        return internalLogUploadUrl;
    }
}
