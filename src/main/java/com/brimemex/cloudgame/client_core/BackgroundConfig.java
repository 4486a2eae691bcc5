/*
 * Gson target for the CloudGameConfig.json asset. The SerializedName annotations map snake_case
 * keys onto these fields, and any absent key leaves Java's default of false, 0 or null.
 */
package com.brimemex.cloudgame.client_core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackgroundConfig {
    @SerializedName("keep_screen_on")
    public boolean keepScreenOn;

    @SerializedName("video_backgrounds")
    public List<VideoBackground> videoBackgrounds;

    /**
     * One entry of the video list, holding an hour range and a video name. Nothing here checks the
     * range or its order.
     */
    public static class VideoBackground {
        @SerializedName("start_hour")
        public int startHour;

        @SerializedName("end_hour")
        public int endHour;

        @SerializedName("video_name")
        public String videoName;
    }
}
