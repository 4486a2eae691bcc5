/*
 * Mutable settings that VideoRecorder.startPreview copies into the recorder SDK; they are read
 * only when a preview is actually set up, so later changes apply at the next setup.
 */
package com.wellevia.album.core.video;

public class RecordConfig {
    /**
     * Non-negative selects the simple preset built from this value; negative switches to the
     * custom config using videoBitrate, videoResolution, videoGop and videoFps, and then mute and
     * renderMode are not applied.
     */
    public int     videoQuality       =  3;                      // UGC录制-视频清晰度（UGC_KSimpleModule），小于0时使用自定义配置
    public int     videoBitrate       =  9600;                   // UGC录制-自定义码率
    public int     videoResolution    =  3;                      // UGC录制-自定义分辨率
    public int     videoGop           =  3;                      // UGC录制-自定义关键帧间隔
    public int     videoFps           =  20;                     // UGC录制-自定义视频帧率

    public boolean mute               =  false;                  // 录制的视频是否静音 true静音，false非静音
    public boolean needEdit           =  true;                   // 是否需要视频编辑界面，默认true，true：需要，false：录制完成后直接输出文件
    public int     minDuration        =  0;                      // 录制的最短时间，单位ms
    /**
     * 120 * 1000 = 120000 ms, that is two minutes.
     */
    public int     maxDuration        =  120 * 1000;             // 录制的最长时间，单位ms
    public int     homeOrientation    =  1;                      // 录制时手机持握方向
    public int     renderRotation     =  270;                    // 预览画面渲染旋转角度
    public int     recordSpeed        =  2;                      // 录制的速度
    public boolean isFront            =  false;                  // 是否使用前置摄像头
    public boolean touchFocus         =  false;                  // 设置是否开启点击聚焦
    public int     aspectRatio        =  0;                      // 录制画面宽高比
    public int     renderMode         =  3;                      // 视频渲染模式（仅用于 UGC_KSimpleModule）
}
