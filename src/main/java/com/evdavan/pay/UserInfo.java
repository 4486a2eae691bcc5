package com.evdavan.pay;

/**
 * The account a payment is made for, as the pay pages check it against a pay URL.
 */
public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
