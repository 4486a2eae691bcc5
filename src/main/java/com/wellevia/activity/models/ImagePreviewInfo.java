/*
 * Holds a list of image URLs, an integer "current", and the "path" and "clientMsgId" strings, all
 * read from the page message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "ImagePreviewInfo": the fields of its "data" object. */
public class ImagePreviewInfo extends BaseInfo {
    public List<String> imageUrls = new ArrayList<>();
    public int current;
    public String path;
    public String clientMsgId;

    public ImagePreviewInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // A missing "current" gives 0.
            current = data.optInt("current");
            path = data.optString("path");
            clientMsgId = data.optString("clientMsgId");
            JSONArray arr = data.optJSONArray("imageUrls");
            if (arr != null) {
                // Entries are added in array order, each converted with optString. A null or
                // missing entry becomes an empty string rather than being skipped.
                for (int i = 0; i < arr.length(); i++) imageUrls.add(arr.optString(i));
            }
        }
    }
}
