/*
 * Audio channel kinds, each carrying a fixed int code.
 */
package com.eldanex.bridge.entity;

public enum AudioChannelTypeEnum {
    UE(0),
    VIRTUAL_MIC(1);

    public final int value;

    AudioChannelTypeEnum(int value) {
        this.value = value;
    }
}
