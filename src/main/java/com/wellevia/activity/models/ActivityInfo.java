/*
 * Reads a type string and a list of activity ids from the data object of a BaseInfo that is
 * already parsed. This happens once, in the constructor.
 */
package com.wellevia.activity.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityInfo extends BaseInfo {

    public ArrayList actIds;
    public String type;

    public ActivityInfo(BaseInfo baseInfo) {
        super(baseInfo);
        // Must exist before parseJson adds to it. It stays empty when data or actIds is absent.
        actIds = new ArrayList();
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject dataObj = getJsonObject().optJSONObject("data");
            type = dataObj.optString("type");
            JSONArray array = dataObj.optJSONArray("actIds");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    actIds.add(array.optString(i));
                }
            }
        }
    }
}
