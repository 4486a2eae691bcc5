package com.wellevia.dfga.sdk.bean;

import com.wellevia.dfga.sdk.utils.IProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of an event upload: the device facts and the batch of events.
 */
public class UploadInfo implements IProguard {

    @Expose
    @SerializedName("device")
    private final DeviceInfo device;

    @Expose
    @SerializedName("events")
    private final List<Event> events;

    public UploadInfo(DeviceInfo device, List<Event> events) {
        this.device = device;
        this.events = events;
    }
}
