/*
 * Codec and frame-rate pairs: two codec codes, each at 30 or 60 frames per second.
 */
package com.eldanex.bridge.entity;

/**
 * 视频流传输的编码器及帧率设置信息
 *
 */
public enum VideoCodecFpsEnum {

    H264_30(18, 30), H264_60(18, 60), H265_30(21, 30), H265_60(21, 60);

    public final int codecValue;
    public final int fps;

    VideoCodecFpsEnum(int codecValue, int fps) {
        this.codecValue = codecValue;
        this.fps = fps;
    }
}
