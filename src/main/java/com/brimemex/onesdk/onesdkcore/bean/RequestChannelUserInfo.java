package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson body for channel user info, extending RequestCommon with uid, username, nickname, channel
 * uid, profile fields, pi, extraJson and t. The numeric fields are boxed, so an unset sex, age,
 * adult, realNameAuth or t stays null instead of 0. Most setters return this for chaining, but
 * setT and setUid return void and must be separate statements. setExtra replaces the extraJson
 * map, which the instance initializer creates with capacity 1 before any constructor body runs.
 */
public class RequestChannelUserInfo extends RequestCommon {

    @Expose
    @SerializedName("uid")
    private String mUid;

    @Expose
    @SerializedName("username")
    private String mUsername;

    @Expose
    @SerializedName("nickname")
    private String mNickname;

    @Expose
    @SerializedName("channelUid")
    private String mChannelUid;

    @Expose
    @SerializedName("sex")
    private Integer mSex;

    @Expose
    @SerializedName("age")
    private Integer mAge;

    @Expose
    @SerializedName("birthday")
    private String mBirthday;

    @Expose
    @SerializedName("adult")
    private Integer mAdult;

    @Expose
    @SerializedName("email")
    private String mEmail;

    @Expose
    @SerializedName("mobile")
    private String mMobile;

    @Expose
    @SerializedName("realNameAuth")
    private Integer mRealNameAuth;

    @Expose
    @SerializedName("pi")
    private String mPi;

    @Expose
    @SerializedName("extraJson")
    private Map<String, String> mExtraJson;

    @Expose
    @SerializedName("t")
    private Long mT;

    public Integer getAdult() {
        return mAdult;
    }

    public Integer getAge() {
        return mAge;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getChannelUid() {
        return mChannelUid;
    }

    public String getEmail() {
        return mEmail;
    }

    public Map<String, String> getExtraJson() {
        return mExtraJson;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getPi() {
        return mPi;
    }

    public Integer getRealNameAuth() {
        return mRealNameAuth;
    }

    public Integer getSex() {
        return mSex;
    }

    public Long getT() {
        return mT;
    }

    public String getUid() {
        return mUid;
    }

    public String getUsername() {
        return mUsername;
    }

    public RequestChannelUserInfo setAdult(Integer adult) {
        mAdult = adult;
        return this;
    }

    public RequestChannelUserInfo setAge(Integer age) {
        mAge = age;
        return this;
    }

    public RequestChannelUserInfo setBirthday(String birthday) {
        mBirthday = birthday;
        return this;
    }

    public RequestChannelUserInfo setChannelUid(String channelUid) {
        mChannelUid = channelUid;
        return this;
    }

    public RequestChannelUserInfo setEmail(String email) {
        mEmail = email;
        return this;
    }

    public RequestChannelUserInfo setExtra(Map<String, String> extraJson) {
        mExtraJson = extraJson;
        return this;
    }

    public RequestChannelUserInfo setMobile(String mobile) {
        mMobile = mobile;
        return this;
    }

    public RequestChannelUserInfo setNickname(String nickname) {
        mNickname = nickname;
        return this;
    }

    public RequestChannelUserInfo setPi(String pi) {
        mPi = pi;
        return this;
    }

    public RequestChannelUserInfo setRealNameAuth(Integer realNameAuth) {
        mRealNameAuth = realNameAuth;
        return this;
    }

    public RequestChannelUserInfo setSex(Integer sex) {
        mSex = sex;
        return this;
    }

    public void setT(Long t) {
        mT = t;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public RequestChannelUserInfo setUsername(String username) {
        mUsername = username;
        return this;
    }

    {
        mExtraJson = new HashMap<>(1);
    }
}
