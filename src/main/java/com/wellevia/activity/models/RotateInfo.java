/*
 * Reads the orientation a page asks for from data.orientation, once, in the constructor.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "RotateInfo": the fields of its "data" object. */
public class RotateInfo extends BaseInfo {
    public int orientation;

    public RotateInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // optInt gives 0 when the key is absent or not a number.
            orientation = data.optInt("orientation");
        }
    }
}
