package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "EmptyInfo": the fields of its "data" object. */
public class EmptyInfo extends BaseInfo {
    public String webViewBackground;
    public boolean canDrag;
    public float screenPercent;
    public boolean fullScreen;
    public String fullScreenConfig;

    public EmptyInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            webViewBackground = data.optString("webViewBackground");
            canDrag = data.optBoolean("canDrag");
            screenPercent = (float) data.optDouble("screenPercent", 0);
            fullScreen = data.optBoolean("fullScreen");
            fullScreenConfig = data.optString("fullScreenConfig");
        }
    }
}
