/*
 * Holds a numeric "fileType" and a "filePath" read from the page message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "EditFileInfo": the fields of its "data" object. */
public class EditFileInfo extends BaseInfo {
    public int fileType;
    public String filePath;

    public EditFileInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // A missing or non-numeric "fileType" gives 0. A missing "filePath" gives an empty
            // string.
            fileType = data.optInt("fileType");
            filePath = data.optString("filePath");
        }
    }
}
