package com.wellevia.activity.record;

/**
 * @Description: 空的占位类
 */
public final class RecordPlaceholder {
}
