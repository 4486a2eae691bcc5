package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Partner-passport login data: the token and key the password is sent with, and whether a slider
 * captcha must be passed first (with its id, token and page).
 */
public class WanmeiLoginData implements Serializable, Parcelable {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("encryptKey")
    private String encryptKey;
    @Expose
    @SerializedName("needCaptcha")
    private boolean needCaptcha;
    @Expose
    @SerializedName("captchaId")
    private String captchaId;
    @Expose
    @SerializedName("captchaToken")
    private String captchaToken;
    @Expose
    @SerializedName("captchaUrl")
    private String captchaUrl;

    public String getToken() {
        return token;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public boolean needCaptcha() {
        return needCaptcha;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    /** Passed between pages in a Bundle: the fields travel in serialized form. */
    public static final Creator<WanmeiLoginData> CREATOR = new Creator<WanmeiLoginData>() {
        @Override
        public WanmeiLoginData createFromParcel(Parcel in) {
            return (WanmeiLoginData) in.readSerializable();
        }

        @Override
        public WanmeiLoginData[] newArray(int size) {
            return new WanmeiLoginData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
