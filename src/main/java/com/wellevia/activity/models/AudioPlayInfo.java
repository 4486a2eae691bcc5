/*
 * Holds the "path" and "clientMsgId" fields read from the page message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "AudioPlayInfo": the fields of its "data" object. */
public class AudioPlayInfo extends BaseInfo {
    public String path;
    public String clientMsgId;

    public AudioPlayInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // Missing fields give empty strings; the object is filled only when checkJsonObjData()
            // passes.
            path = data.optString("path");
            clientMsgId = data.optString("clientMsgId");
        }
    }
}
