package com.wellevia.album.core;

import com.wellevia.album.CropRatio;
import com.wellevia.album.bean.MediaType;

import java.io.Serializable;

/**
 * 相册配置参数
 */
public class PickerOptions implements Serializable {

    /** 选择媒体类型 */
    public MediaType mediaType = MediaType.IMAGE;

    /** 最大选择数量 */
    public int maxCount = 9;

    /** 是否显示拍照选项 */
    public boolean showCamera = true;

    /** 是否裁剪 */
    public boolean cropEnabled = false;

    /** 是否压缩 */
    public boolean compressEnabled = false;

    /** 支持的裁剪比例 */
    public CropRatio[] cropRatios = null;

    /** 当前选中的裁剪比例 */
    public CropRatio cropRatio = null;

    /** 是否显示 GIF */
    public boolean showGif = true;

    /** 是否显示视频 */
    public boolean showVideo = true;

    /** 是否启用预览 */
    public boolean previewEnabled = true;

    /** 压缩阈值（字节） */
    public long compressThreshold = 3 * 1024 * 1024; // 3MB

    /** 是否显示“原图”选项 */
    public boolean showOriginal = true;

    /** 是否单选模式 */
    public boolean singleSelect = false;

    /** 视频最短时长（秒） */
    public int minVideoSeconds = 30;

    /** 视频长视频警告阈值（秒） */
    public int videoWarnSeconds = 60;

    /** 单文件最大大小（字节） */
    public long maxFileSize = Long.MAX_VALUE;

    /** 视频最大时长（秒） */
    public int maxVideoSeconds = 120;
}
