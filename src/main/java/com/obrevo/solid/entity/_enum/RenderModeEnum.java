/*
 * Lists render paths, each with a distinct single-bit value (1, 2, 4, 8, 16) and a text name.
 */
package com.obrevo.solid.entity._enum;

/**
 * des :具体渲染的方式
 */
public enum RenderModeEnum {
    /**
     * opengl渲染
     */
    OPENGL(1 << 0, "opengl"),
    /**
     * opengl优化版本
     */
    OPENGL_ENHANCE(1 << 1, "openglEnhance"),
    /**
     * surfaceview渲染
     */
    SURFACE_VIEW(1 << 2, "surfaceview"),
    /**
     * ndk渲染
     */
    NDK(1 << 3, "ndk"),
    /**
     * 超分渲染
     */
    SUPER_RESOLUTION(1 << 4, "superResolution"),
    ;

    /**
     * Distinct bits let modes be OR-ed into one int: OPENGL | NDK is 9, and value & 8 tests for
     * NDK.
     */
    public final int value;
    public final String desc;

    RenderModeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }
}
