/*
 * Bean holding a channel user's real-name fields, with a per-field empty check, a copy method and
 * a text form. Fields stay null until set. A string counts as empty when null or "", a boxed
 * number only when null, so 0 is a set value. extraJson cannot become null, because it starts as
 * an empty map, the setter replaces null, and cloneSelf copies it.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

import java.util.HashMap;
import java.util.Map;

/**
 * Real-name details the channel knows about its user, uploaded once to the OneSDK server
 * (ChannelUserInfoTask). A field left null counts as empty and is not sent.
 */
public class OneSDKChannelUserInfo implements IProguard {
    private String oneUid;
    private String channelUid;
    private Integer sex;
    private Integer realNameAuth;
    private Integer adult;
    private String birthday;
    private Integer age;
    private String pi;
    /**
     * Starts as an empty map instead of null, so callers can iterate it without a null check.
     */
    private Map<String, String> extraJson = new HashMap<>();

    public String getOneUid() {
        return oneUid;
    }

    public void setOneUid(String oneUid) {
        this.oneUid = oneUid;
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getRealNameAuth() {
        return realNameAuth;
    }

    public void setRealNameAuth(Integer realNameAuth) {
        this.realNameAuth = realNameAuth;
    }

    public Integer getAdult() {
        return adult;
    }

    public void setAdult(Integer adult) {
        this.adult = adult;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public Map<String, String> getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(Map<String, String> extraJson) {
        // The map passed in is stored, not copied, so later changes made by the caller show up
        // here.
        this.extraJson = extraJson == null ? new HashMap<String, String>() : extraJson;
    }

    /**
     * An empty string counts as empty, the same as null.
     */
    public boolean isChannelUidEmpty() {
        return channelUid == null || channelUid.isEmpty();
    }

    public boolean isSexEmpty() {
        // Only null is empty; 0 counts as a real value.
        return sex == null;
    }

    public boolean isRealNameAuthEmpty() {
        return realNameAuth == null;
    }

    public boolean isAdultEmpty() {
        return adult == null;
    }

    public boolean isBirthdayEmpty() {
        return birthday == null || birthday.isEmpty();
    }

    public boolean isAgeEmpty() {
        return age == null;
    }

    public boolean isPiEmpty() {
        return pi == null || pi.isEmpty();
    }

    /**
     * True when none of the real-name fields is set, so there is nothing to upload.
     */
    public boolean isNeedInfoEmpty() {
        // oneUid, channelUid and extraJson are not checked here. For example, channelUid="c1" with
        // all other fields null still returns true.
        return isSexEmpty() && isRealNameAuthEmpty() && isAdultEmpty() && isBirthdayEmpty()
                && isAgeEmpty() && isPiEmpty();
    }

    /**
     * Copies every field. extraJson gets its own HashMap, so editing the copy's extras leaves the
     * original's map unchanged. The Strings inside are shared, which is fine because Strings are
     * immutable.
     */
    public OneSDKChannelUserInfo cloneSelf() {
        OneSDKChannelUserInfo copy = new OneSDKChannelUserInfo();
        copy.oneUid = oneUid;
        copy.channelUid = channelUid;
        copy.sex = sex;
        copy.realNameAuth = realNameAuth;
        copy.adult = adult;
        copy.birthday = birthday;
        copy.age = age;
        copy.pi = pi;
        copy.extraJson = new HashMap<>(extraJson);
        return copy;
    }

    /**
     * The text stored after a successful upload; the same text next time means no new upload.
     */
    public String userInfoToString() {
        // Unset fields print as "null", so sex unset gives "sex=null" and sex 0 gives "sex=0",
        // keeping the two apart. extraJson is printed with the map's toString, in its iteration
        // order.
        return "oneUid=" + oneUid + "&channelUid=" + channelUid + "&sex=" + sex
                + "&realNameAuth=" + realNameAuth + "&adult=" + adult + "&birthday=" + birthday
                + "&age=" + age + "&pi=" + pi + "&extraJson=" + extraJson;
    }
}
