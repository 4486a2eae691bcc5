/*
 * Maps each CodecTypeEnum ordinal to a switch case number: AV1 gets 1, H265 gets 2, H264 gets 3
 * and every other constant 0.
 */
package app.codec.keyframe;

import com.obrevo.solid.entity._enum.CodecTypeEnum;

public abstract class CodecSwitchMap {
    // 将 CodecTypeEnum 的序号映射到 switch 分支号
    public static final int[] CODEC_TYPE_CASES = new int[CodecTypeEnum.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError and leaves only its own entry at 0.
        try {
            CODEC_TYPE_CASES[CodecTypeEnum.AV1.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // 枚举常量缺失时忽略
        }
        try {
            CODEC_TYPE_CASES[CodecTypeEnum.H265.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // 枚举常量缺失时忽略
        }
        try {
            CODEC_TYPE_CASES[CodecTypeEnum.H264.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // 枚举常量缺失时忽略
        }
    }
}
