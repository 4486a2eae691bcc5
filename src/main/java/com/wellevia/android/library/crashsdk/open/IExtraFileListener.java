package com.wellevia.android.library.crashsdk.open;

/**
 * Crash SDK的读取自定义扩展文件回调
 */

public interface IExtraFileListener {

    /**
     * 返回开发者自定义文件的路径
     *
     * @return 文件路径
     */
    String getExtraFilePath();
}
