/*
 * Read-only view of the lock query answer: there are only getters, so every value comes from JSON,
 * and absent keys leave ints at 0 and flags false. The int codes such as lockSwitch and role are
 * not interpreted here.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account's security lock as the lock query answers it; authDevice says whether this device
 * is authorised.
 */
public class SecurityLockInfo implements Serializable {
    @Expose
    @SerializedName("lockSwitch")
    private int lockSwitch;
    @Expose
    @SerializedName("subLockType")
    private int subLockType;
    @Expose
    @SerializedName("role")
    private int role;
    @Expose
    @SerializedName("authDevice")
    private boolean authDevice;
    @Expose
    @SerializedName("authCodeType")
    private int authCodeType;
    /**
     * Parsed next to the lock codes; a missing key reads as false.
     */
    @Expose
    @SerializedName("oneKeyCode")
    private boolean oneKeyCode;

    public int getLockSwitch() {
        return lockSwitch;
    }

    public int getSubLockType() {
        return subLockType;
    }

    public int getRole() {
        return role;
    }

    public boolean isAuthDevice() {
        return authDevice;
    }

    public int getAuthCodeType() {
        return authCodeType;
    }

    public boolean isOneKeyCode() {
        return oneKeyCode;
    }
}
