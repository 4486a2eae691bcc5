/*
 * Parses a page's permission request in the constructor: the permission type plus the tip texts
 * shown around asking for it, all read as strings from the message's "data" object.
 */
package com.wellevia.activity.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Page message "PermissionInfo": the fields of its "data" object. */
public class PermissionInfo extends BaseInfo {
    public String type;
    public String permissionTip;
    public String secondPermissionTip;
    public String requestTip;
    public String rationaleTip;
    public String retryTip;

    public PermissionInfo(BaseInfo baseInfo) {
        super(baseInfo);
        parseJson();
    }

    @Override
    public void parseJson() {
        if (checkJsonObjData()) {
            JSONObject data = getJsonObject().optJSONObject("data");
            // optString turns each absent key into "", so none of these six fields is null after a
            // parse.
            type = data.optString("type");
            permissionTip = data.optString("permissionTip");
            secondPermissionTip = data.optString("secondPermissionTip");
            requestTip = data.optString("requestTip");
            rationaleTip = data.optString("rationaleTip");
            retryTip = data.optString("retryTip");
        }
    }
}
