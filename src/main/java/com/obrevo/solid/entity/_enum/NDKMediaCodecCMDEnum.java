/*
 * Names the command strings for a native decoder: init, make, start, stop and release cover the
 * decoder itself, FixNDKRendGrayBars is a separate rendering command, and each constant exposes
 * its text through cmd.
 */
package com.obrevo.solid.entity._enum;

/**
 * DES:c++解码的命令类型
 */
public enum NDKMediaCodecCMDEnum {
    /**
     * 初始化解码器解码方式
     */
    init("initMediaCodecType"),
    /**
     * 解码器的创建
     */
    make("NDKMediaCodecMake"),
    /**
     * 启动解码器
     */
    start("NDKMediaCodecStart"),
    /**
     * 停止解码器
     */
    stop("NDKMediaCodecStop"),
    /**
     * 控制解码器释放
     */
    release("NDKMediaCodecRelease"),
    /**
     * 修复NDK渲染灰边
     */
    FixNDKRendGrayBars("FixNDKRendGrayBars"),


    ;

    public final String cmd;

    NDKMediaCodecCMDEnum(String cmd) {
        this.cmd = cmd;
    }
}
