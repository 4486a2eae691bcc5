/*
 * Holds the username and password pair a partner login returns, mapped by Gson, with setters;
 * WanmeiPassport extends it, so its JSON fills these two fields as well.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Credentials a partner login returns.
 */
public class ThirdPartyToken implements Serializable {
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("password")
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
