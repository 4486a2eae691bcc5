package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User the face verification is started for.
 */
public class UserInfo implements Serializable {
    @Expose
    @SerializedName("uid")
    public String uid;
}
