/*
 * Holds how and where to show a video player: its URL, autoplay flag, player type, page size, the
 * control's rectangle and its layer index. These values are read from the data object of a parsed
 * BaseInfo. setRect can later replace the rectangle.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

public class VideoPlayerInfo extends BaseInfo {

    // 播放视频的链接
    public String url;
    // 是否自动播放
    public boolean autoPlay;
    // 播放器类型
    public int playerType;
    // 播放器所在页面的宽
    public float pageWidth;
    // 播放器所在页面的高
    public float pageHeight;
    // 播放器控件的 X 坐标
    public float x;
    // 播放器控件的 Y 坐标
    public float y;
    // 播放器控件的宽
    public float width;
    // 播放器控件的高
    public float height;
    // 播放器的层次顺序
    public int index;


    public VideoPlayerInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    /**
     * [displayX, displayY, displayWidth, displayHeight]
     */
    public void setRect(float[] rect) {
        // An array with fewer than four values is ignored and the current rectangle is kept.
        // Values after the fourth are also ignored.
        if (rect.length >= 4) {
            x = rect[0];
            y = rect[1];
            width = rect[2];
            height = rect[3];
        }
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject dataObj = getJsonObject().optJSONObject("data");
            url = dataObj.optString("url");
            autoPlay = dataObj.optBoolean("autoPlay");
            playerType = dataObj.optInt("playerType");
            // optDouble gives NaN for a missing or non-numeric key, so an absent size or position
            // becomes Float.NaN, not 0. playerType and index fall back to 0, and autoPlay to
            // false.
            pageWidth = (float) dataObj.optDouble("pageWidth");
            pageHeight = (float) dataObj.optDouble("pageHeight");
            x = (float) dataObj.optDouble("x");
            y = (float) dataObj.optDouble("y");
            width = (float) dataObj.optDouble("width");
            height = (float) dataObj.optDouble("height");
            index = dataObj.optInt("index");
        }
    }
}
