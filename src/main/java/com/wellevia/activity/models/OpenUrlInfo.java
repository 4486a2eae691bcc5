/*
 * Reads the address a page asks to open from data.url, once, in the constructor; an absent key
 * leaves url as "" rather than null.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "OpenUrlInfo": the fields of its "data" object. */
public class OpenUrlInfo extends BaseInfo {
    public String url;

    public OpenUrlInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            url = data.optString("url");
        }
    }
}
