/*
 * Holds one signed-in account as Gson maps it. Each field names its JSON key through
 * @SerializedName, and a key missing from the JSON leaves the Java default (0, false or null).
 * newAccount builds a field-by-field copy that callers can change on their own. The two checks at
 * the end derive answers from platform and from the contact fields.
 */
package com.evdavan.sdk.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A signed-in account as the SDK keeps it: ids and tokens from the login answer, the contact
 * details shown to the user, real-name data and flags of the login that produced it.
 */
public class Account implements Serializable {
    @Expose
    @SerializedName("userId")
    private long userId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("nick")
    private String nick;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("ticket")
    private String ticket;
    @Expose
    @SerializedName("thirdLoginTicket")
    private String thirdLoginTicket;
    @Expose
    @SerializedName("facialTicket")
    private String facialTicket;
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * phone and email are the fields isHasBindEmailOrPhone tests, together with showContactInfo.
     * The show* variants are stored and copied but not tested here.
     */
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("showCellphone")
    private String showCellphone;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("showEmail")
    private String showEmail;
    @Expose
    @SerializedName("showContactInfo")
    private String showContactInfo;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    /**
     * isTempAccount tests platform for -1. No other value of platform is read in this class.
     */
    @Expose
    @SerializedName("platform")
    private short platform;
    /**
     * The JSON key is "userIdentification", while the field and its accessors use the name
     * identification.
     */
    @Expose
    @SerializedName("userIdentification")
    private UserIdentification identification;
    @Expose
    @SerializedName("idNumber")
    private String idNumber;
    @Expose
    @SerializedName("secureScore")
    private String secureScore;
    @Expose
    @SerializedName("privacyAgreement")
    private int privacyAgreement;
    @Expose
    @SerializedName("sex")
    private int sex;
    /**
     * Kept as the JSON string. Nothing here parses it as a time.
     */
    @Expose
    @SerializedName("lastLoginTime")
    private String lastLoginTime;
    @Expose
    @SerializedName("wmAccount")
    private String wmAccount;
    @Expose
    @SerializedName("wmUid")
    private String wmUid;
    /**
     * The realName* values are kept as raw ints from the JSON, and this class gives them no
     * meaning.
     */
    @Expose
    @SerializedName("realNameAge")
    private int realNameAge;
    @Expose
    @SerializedName("realNameSex")
    private int realNameSex;
    @Expose
    @SerializedName("realNameCivicType")
    private int realNameCivicType;
    /**
     * hasPwd and setPwd are separate keys and fields, and neither is derived from the other here.
     */
    @Expose
    @SerializedName("hasPwd")
    private boolean hasPwd;
    @Expose
    @SerializedName("setPwd")
    private boolean setPwd;
    @Expose
    @SerializedName("createNew")
    private boolean createNew;
    @Expose
    @SerializedName("newLogin")
    private boolean newLogin;
    @Expose
    @SerializedName("needBindMobile")
    private boolean needBindMobile;
    @Expose
    @SerializedName("oversea")
    private boolean oversea;
    /**
     * The JSON key keeps the lower-case g, as "gMAccount". The accessors are isGMAccount and
     * setGMAccount.
     */
    @Expose
    @SerializedName("gMAccount")
    private boolean gMAccount;
    @Expose
    @SerializedName("setThirdCellphone")
    private boolean setThirdCellphone;
    @Expose
    @SerializedName("currentLoginAccount")
    private boolean currentLoginAccount;

    /**
     * A copy of the given account, or null for null, so callers can change it without touching
     * the one the SDK holds.
     */
    public static Account newAccount(Account source) {
        // Null in gives null out, not an empty account.
        if (source == null) {
            return null;
        }
        // Each field is copied by hand. A field added to the class needs its own line here, or
        // copies will carry its Java default instead.
        Account copy = new Account();
        copy.userId = source.userId;
        copy.userName = source.userName;
        copy.nick = source.nick;
        copy.token = source.token;
        copy.ticket = source.ticket;
        copy.thirdLoginTicket = source.thirdLoginTicket;
        copy.facialTicket = source.facialTicket;
        copy.accessToken = source.accessToken;
        copy.phone = source.phone;
        copy.showCellphone = source.showCellphone;
        copy.email = source.email;
        copy.showEmail = source.showEmail;
        copy.showContactInfo = source.showContactInfo;
        copy.avatar = source.avatar;
        copy.platform = source.platform;
        // Only the reference is copied, so the copy and the source share one UserIdentification
        // object, and a change to that object through either shows in both. Strings cannot be
        // changed, so sharing the String fields does not link the two accounts.
        copy.identification = source.identification;
        copy.idNumber = source.idNumber;
        copy.secureScore = source.secureScore;
        copy.privacyAgreement = source.privacyAgreement;
        copy.sex = source.sex;
        copy.lastLoginTime = source.lastLoginTime;
        copy.wmAccount = source.wmAccount;
        copy.wmUid = source.wmUid;
        copy.realNameAge = source.realNameAge;
        copy.realNameSex = source.realNameSex;
        copy.realNameCivicType = source.realNameCivicType;
        copy.hasPwd = source.hasPwd;
        copy.setPwd = source.setPwd;
        copy.createNew = source.createNew;
        copy.newLogin = source.newLogin;
        copy.needBindMobile = source.needBindMobile;
        copy.oversea = source.oversea;
        copy.gMAccount = source.gMAccount;
        copy.setThirdCellphone = source.setThirdCellphone;
        copy.currentLoginAccount = source.currentLoginAccount;
        // The result is a new object, so setters called on it leave the source unchanged, apart
        // from the shared UserIdentification.
        return copy;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getThirdLoginTicket() {
        return thirdLoginTicket;
    }

    public void setThirdLoginTicket(String thirdLoginTicket) {
        this.thirdLoginTicket = thirdLoginTicket;
    }

    public String getFacialTicket() {
        return facialTicket;
    }

    public void setFacialTicket(String facialTicket) {
        this.facialTicket = facialTicket;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShowCellphone() {
        return showCellphone;
    }

    public void setShowCellphone(String showCellphone) {
        this.showCellphone = showCellphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getShowEmail() {
        return showEmail;
    }

    public void setShowEmail(String showEmail) {
        this.showEmail = showEmail;
    }

    public String getShowContactInfo() {
        return showContactInfo;
    }

    public void setShowContactInfo(String showContactInfo) {
        this.showContactInfo = showContactInfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public short getPlatform() {
        return platform;
    }

    public void setPlatform(short platform) {
        this.platform = platform;
    }

    public UserIdentification getIdentification() {
        return identification;
    }

    public void setIdentification(UserIdentification identification) {
        this.identification = identification;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getSecureScore() {
        return secureScore;
    }

    public void setSecureScore(String secureScore) {
        this.secureScore = secureScore;
    }

    public int getPrivacyAgreement() {
        return privacyAgreement;
    }

    public void setPrivacyAgreement(int privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getWmAccount() {
        return wmAccount;
    }

    public void setWmAccount(String wmAccount) {
        this.wmAccount = wmAccount;
    }

    public String getWmUid() {
        return wmUid;
    }

    public void setWmUid(String wmUid) {
        this.wmUid = wmUid;
    }

    public int getRealNameAge() {
        return realNameAge;
    }

    public void setRealNameAge(int realNameAge) {
        this.realNameAge = realNameAge;
    }

    public int getRealNameSex() {
        return realNameSex;
    }

    public void setRealNameSex(int realNameSex) {
        this.realNameSex = realNameSex;
    }

    public int getRealNameCivicType() {
        return realNameCivicType;
    }

    public void setRealNameCivicType(int realNameCivicType) {
        this.realNameCivicType = realNameCivicType;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
    }

    public boolean isSetPwd() {
        return setPwd;
    }

    public void setSetPwd(boolean setPwd) {
        this.setPwd = setPwd;
    }

    public boolean isCreateNew() {
        return createNew;
    }

    /**
     * This setter is named setIsCreateNew, unlike the other setters. Gson fills the field
     * directly, so the name has no effect on parsing.
     */
    public void setIsCreateNew(boolean createNew) {
        this.createNew = createNew;
    }

    public boolean isNewLogin() {
        return newLogin;
    }

    public void setNewLogin(boolean newLogin) {
        this.newLogin = newLogin;
    }

    public boolean isNeedBindMobile() {
        return needBindMobile;
    }

    public void setNeedBindMobile(boolean needBindMobile) {
        this.needBindMobile = needBindMobile;
    }

    public boolean isOversea() {
        return oversea;
    }

    public void setOversea(boolean oversea) {
        this.oversea = oversea;
    }

    public boolean isGMAccount() {
        return gMAccount;
    }

    public void setGMAccount(boolean gMAccount) {
        this.gMAccount = gMAccount;
    }

    public boolean isSetThirdCellphone() {
        return setThirdCellphone;
    }

    public void setSetThirdCellphone(boolean setThirdCellphone) {
        this.setThirdCellphone = setThirdCellphone;
    }

    public boolean isCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public void setCurrentLoginAccount(boolean currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
    }

    /**
     * A temporary (guest) account is one with platform -1.
     */
    public boolean isTempAccount() {
        // For example, an account parsed with "platform": -1 is temporary. One whose JSON lacks
        // platform keeps 0 and is not.
        return platform == -1;
    }

    public boolean isHasBindEmailOrPhone() {
        // True when any of phone, email or showContactInfo is non-empty. TextUtils.isEmpty treats
        // null and "" alike, so phone null, email "" and showContactInfo "x" gives true, while all
        // three null or empty gives false.
        return !TextUtils.isEmpty(phone) || !TextUtils.isEmpty(email) || !TextUtils.isEmpty(showContactInfo);
    }
}
