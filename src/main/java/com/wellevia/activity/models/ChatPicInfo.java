/*
 * Holds one integer "width" read from the page message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "ChatPicInfo": the fields of its "data" object. */
public class ChatPicInfo extends BaseInfo {
    public int width;

    public ChatPicInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // A missing or non-numeric "width" gives 0.
            width = data.optInt("width");
        }
    }
}
