/*
 * Holds six lists of DeviceModeEntity, one per device feature: OpenGL, H264, H265, a low-latency
 * mode, gray-bar rendering and video format. Each list is read and written through a plain getter
 * and setter pair. No list is created by default, so every getter returns null until its setter
 * has run, and callers must handle that.
 */
package com.obrevo.solid.entity;

import java.util.List;

/**
 * DES   :设备黑白名单配置
 */
public class DeviceWhiteEntity {
    private List<DeviceModeEntity> openGL;
    private List<DeviceModeEntity> H264;
    private List<DeviceModeEntity> H265;
    private List<DeviceModeEntity> huaweiLowLatency;
    private List<DeviceModeEntity> rendGrayBars;
    private List<DeviceModeEntity> videoFormat;

    public List<DeviceModeEntity> getH264() {
        return H264;
    }

    public List<DeviceModeEntity> getH265() {
        return H265;
    }

    public List<DeviceModeEntity> getHuaweiLowLatency() {
        return huaweiLowLatency;
    }

    public List<DeviceModeEntity> getOpenGL() {
        return openGL;
    }

    public List<DeviceModeEntity> getRendGrayBars() {
        return rendGrayBars;
    }

    public List<DeviceModeEntity> getVideoFormat() {
        return videoFormat;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getH264.
     */
    public void setH264(List<DeviceModeEntity> h264) {
        H264 = h264;
    }

    public void setH265(List<DeviceModeEntity> h265) {
        H265 = h265;
    }

    public void setHuaweiLowLatency(List<DeviceModeEntity> huaweiLowLatency) {
        this.huaweiLowLatency = huaweiLowLatency;
    }

    public void setOpenGL(List<DeviceModeEntity> openGL) {
        this.openGL = openGL;
    }

    public void setRendGrayBars(List<DeviceModeEntity> rendGrayBars) {
        this.rendGrayBars = rendGrayBars;
    }

    public void setVideoFormat(List<DeviceModeEntity> videoFormat) {
        this.videoFormat = videoFormat;
    }
}
