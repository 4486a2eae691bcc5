/*
 * Holds the page's "backgroundColor" and "textColor" values read from the message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "ColorConfig": the fields of its "data" object. */
public class ColorConfig extends BaseInfo {
    public String backgroundColor;
    public String textColor;

    public ColorConfig(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // Both colors are kept as the strings sent, with no parsing. A missing color gives an
            // empty string.
            backgroundColor = data.optString("backgroundColor");
            textColor = data.optString("textColor");
        }
    }
}
