package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Token the one-click login page returns.
 */
public class AuthResultBean implements Serializable {
    @Expose
    @SerializedName("token")
    public String token;
}
