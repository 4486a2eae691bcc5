/*
 * Parses a page's close-player message: the constructor copies the base message and at once reads
 * data.playerId, which becomes "" when the key is absent.
 */
package com.wellevia.activity.models;

import org.json.JSONObject;

/** Page message "LiveCloseParams": the player the page closes. */
public class LiveCloseParams extends BaseInfo {
    public String playerId;

    public LiveCloseParams(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            playerId = getJsonObject().optJSONObject("data").optString("playerId");
        }
    }
}
