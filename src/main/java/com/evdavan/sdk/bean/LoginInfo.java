package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer to a token check: the account it belongs to and how it logged in.
 */
public class LoginInfo implements Serializable {
    @Expose
    @SerializedName("account")
    private Account account;
    @Expose
    @SerializedName("loginType")
    private int loginType;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
