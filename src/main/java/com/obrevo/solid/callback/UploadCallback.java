package com.obrevo.solid.callback;

import org.jetbrains.annotations.NotNull;

/**
 * 上传回调
 */
public interface UploadCallback {
    /**
     * @param progress 上传进度
     */
    void progress(@NotNull String progress);
    /**
     * @param result 上传结果
     */
    void result(@NotNull String result);
}
