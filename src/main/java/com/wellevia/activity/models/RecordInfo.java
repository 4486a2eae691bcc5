/*
 * Reads a page's record request in the constructor, keeping data.recordParams as one raw string
 * for whoever interprets it.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "RecordInfo": the fields of its "data" object. */
public class RecordInfo extends BaseInfo {
    public String recordParams;

    public RecordInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // An absent key yields ""; the value is not parsed any further here.
            recordParams = data.optString("recordParams");
        }
    }
}
