package com.wellevia.activity.moment.jsaction.bean;

import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.models.BaseInfo;

import org.json.JSONObject;

/**
 * Page message "openImagePicker": what to pick (showMediaType 1 images, 2 videos, 3 both), how
 * many, and whether it is the avatar (one image, cropped).
 */
public class ImagePickerBean extends BaseInfo {
    private int showMediaType = 1;
    private int maxCount = 9;
    private boolean avatar;

    public ImagePickerBean(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            showMediaType = data.optInt("showMediaType", 1);
            maxCount = data.optInt("maxCount", 9);
            avatar = data.optBoolean("isAvatar");
        }
    }

    public int getShowMediaType() {
        return showMediaType;
    }

    public boolean isAvatar() {
        return avatar;
    }

    public boolean isVideo(MediasInfo info) {
        return info != null && info.isVideo();
    }

    /** A picker set up with the count and crop this request asks for. */
    public MediaPicker toImagePicker() {
        return MediaPicker.create().setMaxPickedNum(avatar ? 1 : maxCount).crop(avatar);
    }
}
