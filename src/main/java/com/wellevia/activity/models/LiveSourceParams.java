package com.wellevia.activity.models;

import org.json.JSONObject;

/** Page message "LiveSourceParams": the live stream to switch to, by address or by source id. */
public class LiveSourceParams extends BaseInfo {
    public String url;
    public String sourceId;

    public LiveSourceParams(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            url = data.optString("url");
            sourceId = data.optString("sourceId");
        }
    }
}
