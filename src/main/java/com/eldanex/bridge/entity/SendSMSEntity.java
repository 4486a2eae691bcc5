/*
 * Holds a phone number and message body; both getters turn null into empty strings.
 */
package com.eldanex.bridge.entity;

public class SendSMSEntity {
    private String phoneNum;
    private String body;

    public String getBody() {
        return body == null ? "" : body;
    }

    public String getPhoneNum() {
        return phoneNum == null ? "" : phoneNum;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
