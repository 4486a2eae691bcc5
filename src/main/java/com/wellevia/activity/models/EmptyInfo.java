package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "EmptyInfo": the fields of its "data" object. */
public class EmptyInfo extends BaseInfo {
    /** Absent (null) leaves the page background and dragging as they are. */
    public Boolean webViewBackground;
    public Boolean canDrag;
    public int screenPercent;
    /** 1 = full screen; fullScreenConfig is then the render rotation in degrees. */
    public int fullScreen;
    public int fullScreenConfig;

    public EmptyInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            webViewBackground = data.has("webViewBackground") ? data.optBoolean("webViewBackground") : null;
            canDrag = data.has("canDrag") ? data.optBoolean("canDrag") : null;
            screenPercent = data.optInt("screenPercent");
            fullScreen = data.optInt("fullScreen");
            fullScreenConfig = data.optInt("fullScreenConfig");
        }
    }
}
