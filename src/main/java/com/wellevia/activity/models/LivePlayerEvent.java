/*
 * Parses a page's player event in the constructor, copying the action, player id, volume, stream
 * address and an optional rect out of the message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "LivePlayerEvent": the fields of its "data" object. */
public class LivePlayerEvent extends BaseInfo {
    public String action;
    public String playerId;
    public float[] rect;
    public int volume;
    public String streamAddress;

    public LivePlayerEvent(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            action = data.optString("action");
            playerId = data.optString("playerId");
            // -1 marks an absent or non-numeric volume, so it stays apart from a real volume of 0.
            volume = data.optInt("volume", -1);
            streamAddress = data.optString("streamAddress");
            JSONArray arr = data.optJSONArray("rect");
            // rect stays null when the key is absent; non-numeric entries become 0, e.g. [10, "x",
            // 30] gives {10, 0, 30}.
            if (arr != null) {
                rect = new float[arr.length()];
                for (int i = 0; i < arr.length(); i++) rect[i] = (float) arr.optDouble(i, 0);
            }
        }
    }
}
