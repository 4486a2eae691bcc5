/*
 * Reads a description and a list of attachment paths from the data object of a BaseInfo that is
 * already parsed. This happens once, in the constructor.
 */
package com.wellevia.activity.models;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttachmentInfo extends BaseInfo {

    public String description;
    public List<String> attachmentPaths;

    public AttachmentInfo(BaseInfo baseInfo) {
        super(baseInfo);
        // Created before parseJson adds to it. If data or attachmentPaths is missing, this list
        // stays empty and description stays null.
        attachmentPaths = new ArrayList<>();
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject dataObj = getJsonObject().optJSONObject("data");
            description = dataObj.optString("description");
            JSONArray array = dataObj.optJSONArray("attachmentPaths");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    attachmentPaths.add(array.optString(i));
                }
            }
        }
    }
}
