/*
 * Holds a rectangle of four floats, x, y, width and height, read from the page message's "data"
 * object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "CaptureInfo": the fields of its "data" object. */
public class CaptureInfo extends BaseInfo {
    public float x;
    public float y;
    public float width;
    public float height;

    public CaptureInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // A missing or non-numeric field becomes 0. The double is then narrowed to float.
            x = (float) data.optDouble("x", 0);
            y = (float) data.optDouble("y", 0);
            width = (float) data.optDouble("width", 0);
            height = (float) data.optDouble("height", 0);
        }
    }
}
