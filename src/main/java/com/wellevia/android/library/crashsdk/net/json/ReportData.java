package com.wellevia.android.library.crashsdk.net.json;

/**
 * 数据上传接口
 */
public interface ReportData {
}
