/*
 * Holds a phone number; the getter turns null into an empty string.
 */
package com.eldanex.bridge.entity;

public class DialPhoneEntity {
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum == null ? "" : phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
