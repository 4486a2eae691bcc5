/*
 * Mutable bean whose defaults mean nothing is known: both flags false, age 0, sex UNKNOWN, citizen
 * type UNIDENTIFICATION. The setters store values without checks.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Real-name state of the channel account: whether the channel can certify, whether the account
 * is certified, and the age, sex and citizen type it was certified with.
 */
public class OneSDKIdentification implements IProguard {

    public enum Sex {
        UNKNOWN,
        MALE,
        FEMALE
    }

    public enum CitizenType {
        UNIDENTIFICATION,
        MAINLAND,
        OVERSEAS
    }

    /**
     * canIdentification and hasIdentification are independent fields, and nothing here ties one to
     * the other.
     */
    private boolean canIdentification;
    private boolean hasIdentification;
    /**
     * 0 is also the default, so read age together with hasIdentification.
     */
    private int age;
    private Sex sex = Sex.UNKNOWN;
    private CitizenType citizenType = CitizenType.UNIDENTIFICATION;

    public boolean isCanIdentification() {
        return canIdentification;
    }

    public void setCanIdentification(boolean canIdentification) {
        this.canIdentification = canIdentification;
    }

    public boolean isHasIdentification() {
        return hasIdentification;
    }

    public void setHasIdentification(boolean hasIdentification) {
        this.hasIdentification = hasIdentification;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public CitizenType getCitizenType() {
        return citizenType;
    }

    public void setCitizenType(CitizenType citizenType) {
        this.citizenType = citizenType;
    }
}
