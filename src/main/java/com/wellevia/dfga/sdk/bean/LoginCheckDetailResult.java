/*
 * Holds the six text results of a login check, covering an SDK check, DNS resolution and several
 * network probes, each read from or written to JSON under a short key through Gson's @Expose and
 * @SerializedName. Setters return this so a result can be filled in one chain, getters return the
 * stored value unchanged, and implementing Serializable lets the object travel in serialized form.
 */
package com.wellevia.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录体检详情
 */
public class LoginCheckDetailResult implements Serializable {

    /**
     * Every field is a plain string with no format enforced here; a check that never ran stays
     * null and prints as null in toString.
     */
    @Expose
    @SerializedName("sck")
    private String sdkCheck;

    @Expose
    @SerializedName("dpar")
    private String dnsParse;

    @Expose
    @SerializedName("stra")
    private String sdkTraceroute;

    @Expose
    @SerializedName("gpin")
    private String gamePing;

    @Expose
    @SerializedName("gtel")
    private String gameTelnet;

    @Expose
    @SerializedName("gtra")
    private String gameTraceroute;

    /**
     * Each setter returns this, so the six results can be set in any order within one chain.
     */
    public LoginCheckDetailResult setDnsParse(final String dnsParse) {
        this.dnsParse = dnsParse;
        return this;
    }

    public String getDnsParse() {
        return dnsParse;
    }

    public LoginCheckDetailResult setGamePing(final String gamePing) {
        this.gamePing = gamePing;
        return this;
    }

    public String getGamePing() {
        return gamePing;
    }

    public LoginCheckDetailResult setGameTelnet(final String gameTelnet) {
        this.gameTelnet = gameTelnet;
        return this;
    }

    public String getGameTelnet() {
        return gameTelnet;
    }

    public LoginCheckDetailResult setGameTraceroute(final String gameTraceroute) {
        this.gameTraceroute = gameTraceroute;
        return this;
    }

    public String getGameTraceroute() {
        return gameTraceroute;
    }

    public LoginCheckDetailResult setSdkCheck(final String sdkCheck) {
        this.sdkCheck = sdkCheck;
        return this;
    }

    public String getSdkCheck() {
        return sdkCheck;
    }

    public LoginCheckDetailResult setSdkTraceroute(final String sdkTraceroute) {
        this.sdkTraceroute = sdkTraceroute;
        return this;
    }

    public String getSdkTraceroute() {
        return sdkTraceroute;
    }

    /**
     * Uses the Java field names, not the JSON keys, so a log line calls a value sdkCheck while the
     * serialized form calls it sck.
     */
    @Override
    public String toString() {
        return "LoginCheckDetailResult{" +
                "sdkCheck='" + sdkCheck + '\'' +
                ", dnsParse='" + dnsParse + '\'' +
                ", sdkTraceroute='" + sdkTraceroute + '\'' +
                ", gamePing='" + gamePing + '\'' +
                ", gameTelnet='" + gameTelnet + '\'' +
                ", gameTraceroute='" + gameTraceroute + '\'' +
                '}';
    }
}
