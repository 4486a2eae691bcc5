package com.wellevia.android.common.utils;

/**
 * Values shared by the in-house SDKs.
 */
public class CommonUtils {

    /**
     * The app group the SDKs report under; this build belongs to no group, so it is empty.
     */
    public static String getGroupId() {
        return "";
    }
}
