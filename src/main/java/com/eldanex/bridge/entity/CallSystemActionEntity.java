/*
 * Pairs a system action kind with its string info payload.
 */
package com.eldanex.bridge.entity;

public class CallSystemActionEntity {
    private CallSystemActionEnum action;
    private String info;

    public CallSystemActionEnum getCallSystemActionEnum() {
        return action;
    }
    /**
     * Returns an empty string instead of null, so callers need no null check.
     */
    public String getInfo() {
        return info == null ? "" : info;
    }

    public void setCallSystemActionEnum(CallSystemActionEnum action) {
        this.action = action;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
