/*
 * Carries a playback url and list index, copied once from a VodInfoBuilder whose fields are
 * assigned directly.
 */
package com.wellevia.activity.video.vod;

/**
 * 点播信息
 */

public class VodInfoHolder {
    String url;
    int index;

    public static class VodInfoBuilder {
        String url;
        int index;
    }

    public VodInfoHolder(VodInfoBuilder builder) {
        url = builder.url;
        index = builder.index;
    }
}
