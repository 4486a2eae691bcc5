/*
 * Gson bean for the bundled CloudGameConfig.json asset loaded by
 * CloudGameClient.getCloudGameConfig, mapping snake_case keys to fields; absent keys leave
 * booleans false and the list and map null.
 */
package com.brimemex.cloudgame.client_core;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CloudGameConfig {

    @SerializedName("prompt_dialog_show_title")
    public boolean showPromptDialogTitle;//提示框是否展示标题
    @SerializedName("keep_screen_on")
    public boolean keepScreenOn;//屏幕是否常亮

    /**
     * 各个时间区间对应的背景视频
     */
    @SerializedName("video_backgrounds")
    public List<VideoBackground> videoBackgrounds;
    /**
     * Untyped map, so Gson fills it with its default types, numbers arriving as Double.
     */
    @SerializedName("extra_ali")
    public Map<String, Object> extraParams;

    public static class VideoBackground {
        @SerializedName("video_name")
        public String videoName;                   // 视频文件名称
        @SerializedName("start_hour")
        public int startHour;                      // 开始时间
        @SerializedName("end_hour")
        public int endHour;                        // 结束时间
    }
}
