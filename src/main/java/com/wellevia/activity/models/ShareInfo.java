/*
 * Parses a page's share request in the constructor: a numeric share type and the title, content
 * and extra texts from the message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "ShareInfo": the fields of its "data" object. */
public class ShareInfo extends BaseInfo {
    public int shareType;
    public String title;
    public String content;
    public String extra;

    public ShareInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // shareType falls back to 0 when absent; the three strings fall back to "".
            shareType = data.optInt("shareType");
            title = data.optString("title");
            content = data.optString("content");
            extra = data.optString("extra");
        }
    }
}
