/*
 * Immutable pair of captchaId and captchaToken. Both are final and set only by the constructor, so
 * there are getters but no setters. @SerializedName fixes their JSON keys.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data the slider-captcha page asks for when it starts.
 */
public class CaptchaInitData implements Serializable {
    @Expose
    @SerializedName("captchaId")
    private final String captchaId;
    @Expose
    @SerializedName("captchaToken")
    private final String captchaToken;

    public CaptchaInitData(String captchaId, String captchaToken) {
        this.captchaId = captchaId;
        this.captchaToken = captchaToken;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }
}
