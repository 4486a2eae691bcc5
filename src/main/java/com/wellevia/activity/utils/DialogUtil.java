package com.wellevia.activity.utils;

import com.wellevia.activity.models.BaseInfo;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * A page's dialog data: handleDialogInfo keeps the last one the page sent, handleDialogCallback
 * answers the page with it ({"code":0,"result":{...}}), or -2 when none was sent.
 */
public class DialogUtil {
    private static JSONObject lastDialog;

    public static synchronized void handleDialogInfo(BaseInfo info) {
        if (info != null && info.getJsonObject() != null) {
            lastDialog = info.getJsonObject().optJSONObject("data");
        }
    }

    public static synchronized void handleDialogCallback(JsCallback callback) {
        if (lastDialog == null) {
            CallbackUtils.fail(-2, "no dialog info.", callback);
            return;
        }
        CallbackUtils.success(lastDialog, callback);
    }
}
