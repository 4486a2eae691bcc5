/*
 * Plain Gson-mapped holder of six String values from the login config. Each is stored under a JSON
 * key equal to its field name, with getters and setters and no other logic.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One-click login settings of the app from the login config.
 */
public class AccountInfo implements Serializable {
    @Expose
    @SerializedName("accountId")
    private String accountId;
    @Expose
    @SerializedName("accountToken")
    private String accountToken;
    @Expose
    @SerializedName("nickname")
    private String nickname;
    /**
     * oneKeyAuthId and oneKeyAuthKey are stored exactly as the JSON gives them, with no check or
     * change here.
     */
    @Expose
    @SerializedName("oneKeyAuthId")
    private String oneKeyAuthId;
    @Expose
    @SerializedName("oneKeyAuthKey")
    private String oneKeyAuthKey;
    /**
     * Kept as the raw JSON string. Nothing here parses it into a number or checks its range, so a
     * non-numeric value only shows up where it is read.
     */
    @Expose
    @SerializedName("fastLoginProbability")
    private String fastLoginProbability;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOneKeyAuthId() {
        return oneKeyAuthId;
    }

    public void setOneKeyAuthId(String oneKeyAuthId) {
        this.oneKeyAuthId = oneKeyAuthId;
    }

    public String getOneKeyAuthKey() {
        return oneKeyAuthKey;
    }

    public void setOneKeyAuthKey(String oneKeyAuthKey) {
        this.oneKeyAuthKey = oneKeyAuthKey;
    }

    public String getFastLoginProbability() {
        return fastLoginProbability;
    }

    public void setFastLoginProbability(String fastLoginProbability) {
        this.fastLoginProbability = fastLoginProbability;
    }
}
