/*
 * An int value paired with a text description, both mutable after construction.
 */
package com.eldanex.bridge.entity;

public class NetworkDescEntity {
    private int value;
    private String desc;

    public NetworkDescEntity(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * A null description reads back as an empty string, though the field stays null.
     */
    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public int getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
