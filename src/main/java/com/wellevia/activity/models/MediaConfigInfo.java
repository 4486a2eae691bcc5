/*
 * Reads media picking and upload limits from the data object of a parsed BaseInfo into public
 * fields, once, in the constructor. When data is missing or is not an object, every number stays
 * 0, compress stays false and cutTypes stays empty.
 */
package com.wellevia.activity.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaConfigInfo extends BaseInfo {

    /**
     * 媒体类型
     */
    public int mediaType;
    /**
     * 上传的图片张数
     */
    public int maxImageCount;
    /**
     * 上传的视频个数
     */
    public int maxVideoCount;
    /**
     * 是否进行压缩
     */
    public boolean compress;
    /**
     * 截图类型
     */
    public List cutTypes;
    /**
     * 视频时长限制
     */
    public int videoLimitDuration;
    /**
     * 视频大小限制
     */
    public int videoLimitSize;
    /**
     * 图片大小限制
     */
    public int imageLimitSize;
    /**
     * 上传方式
     */
    public int uploadType;

    public MediaConfigInfo(BaseInfo baseInfo) {
        super(baseInfo);
        cutTypes = new ArrayList();
        parseJson();
    }

    @Override
    public void parseJson() {
        JSONObject mediaObj = getJsonObject().optJSONObject("data");
        if (mediaObj != null) {
            mediaType = mediaObj.optInt("mediaType", 0);
            maxImageCount = mediaObj.optInt("maxImageCount", 0);
            maxVideoCount = mediaObj.optInt("maxVideoCount", 0);
            // The key read is isCompress, not compress.
            compress = mediaObj.optBoolean("isCompress", false);
            videoLimitDuration = mediaObj.optInt("videoLimitDuration", 0);
            // The only non-zero fallback: 200 when the key is absent or not a number. The field is
            // still 0 when there is no data object at all.
            videoLimitSize = mediaObj.optInt("videoLimitSize", 200);
            imageLimitSize = mediaObj.optInt("imageLimitSize", 0);
            uploadType = mediaObj.optInt("uploadType", 0);
            // The key is cutType, in the singular. Each element is stored as its string form.
            JSONArray array = mediaObj.optJSONArray("cutType");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    cutTypes.add(array.optString(i));
                }
            }
        }
    }
}
