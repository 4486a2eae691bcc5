/*
 * Maps each supported video codec to a numeric value, a description and a MediaCodec MIME type,
 * with lookups by value and by MIME type.
 */
package com.obrevo.solid.entity._enum;

import android.text.TextUtils;

/**
 * des :编解码方式
 */
public enum CodecTypeEnum {

    H264(18, "h264编码解码"),
    H265(21, "h265编码解码"),
    AV1(25, "av1解码");
    public final int value;
    public final String desc;
    public final String mimeType;

    CodecTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
        // mimeType is derived from value: 25 gives video/av01, 21 gives video/hevc, and any other
        // value, here 18, gives video/avc.
        if (value == 25) {
            mimeType = "video/av01";
        } else {
            mimeType = value == 21 ? "video/hevc" : "video/avc";
        }
    }

    /**
     * 按枚举值获取编解码方式，未匹配时返回H264
     *
     * @param value 枚举值
     * @return 编解码方式
     */
    public static CodecTypeEnum create(int value) {
        for (CodecTypeEnum item : CodecTypeEnum.values()) {
            if (item.value == value) {
                return item;
            }
        }
        // Unknown values fall back to H264, so create(99) returns H264, unlike create(String),
        // which returns null.
        return H264;
    }

    /**
     * 按mimeType获取编解码方式，未匹配时返回null
     *
     * @param mimeType mime类型
     * @return 编解码方式
     */
    public static CodecTypeEnum create(String mimeType) {
        for (CodecTypeEnum item : CodecTypeEnum.values()) {
            if (TextUtils.equals(item.mimeType, mimeType)) {
                return item;
            }
        }
        // No entry has a null mimeType, so a null or unknown argument ends here.
        return null;
    }
}
