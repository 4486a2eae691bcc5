/*
 * Keeps a set of activity ids as a JSON string in preferences under "KEY_ACT_ID_LIST", and answers
 * JS bridge requests to add, remove or query it. handleRequest reads the whole set with getActIds,
 * changes it, and writes it back with saveActIds. It then replies through the callback with a JSON
 * object holding code and message, and for a query also a result.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.models.ActivityInfo;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.PreferenceHelper;
import com.google.gson.reflect.TypeToken;
import com.wellevia.jsbridge.JsCallback;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityActIdUtil {

    /**
     * 获取保存的 actIds
     */
    public static HashSet getActIds(Context context) {
        // A missing or empty preference gives a new empty set. Otherwise the string is read with
        // Gson as a HashSet<String>.
        String actIdsListString = PreferenceHelper.getInstance(context).getString("KEY_ACT_ID_LIST");
        Logger.d("ActivityActIdUtil getActIdsList actIdsListString = " + actIdsListString);
        if (TextUtils.isEmpty(actIdsListString)) {
            return new HashSet();
        } else {
            return JsonUtil.fromJson(actIdsListString, new TypeToken<HashSet<String>>() {
            }.getType());
        }
    }

    /**
     * 保存 actIds
     */
    public static void saveActIds(Context context, HashSet set) {
        // Serializes the whole set and overwrites the stored string, so the caller must pass the
        // full set, not only the changes.
        String result = JsonUtil.toJson(set);
        Logger.d("ActivityActIdUtil setActIds set = " + set + ", result = " + result);
        PreferenceHelper.getInstance(context).putString("KEY_ACT_ID_LIST", result);
    }

    /**
     * actId相关处理，添加，删除，查询
     */
    public static void handleRequest(Context context, ActivityInfo actIdInfo, JsCallback callback) {
        // With a null callback nothing runs at all: an add or remove is not applied either.
        if (callback != null) {
            String result = "";
            JSONObject responseJson;
            if (actIdInfo != null) {
                // TextUtils.equals handles null, so a null type falls through to the "illegal"
                // reply with code -2.
                if (TextUtils.equals("add", actIdInfo.type)) {
                    //添加actId到列表中
                    HashSet hashSet = getActIds(context);
                    // Set semantics drop duplicates. Example: stored {"a"} plus actIds ["a","b"]
                    // gives {"a","b"}.
                    hashSet.addAll(actIdInfo.actIds);
                    saveActIds(context, hashSet);
                    responseJson = new JSONObject();
                    try {
                        responseJson.put("code", 0);
                        responseJson.put("message", "OK");
                    } catch (Exception ignore) {
                    }
                    result = responseJson.toString();
                } else if (TextUtils.equals("remove", actIdInfo.type)) {
                    //删除actId
                    HashSet hashSet = getActIds(context);
                    Logger.d("ActivityActIdUtil remove hashSet = " + hashSet + ", actIdInfo.actIds = " + actIdInfo.actIds);
                    // Ids that are not stored are ignored. Example: stored {"a","b"} minus
                    // ["b","c"] gives {"a"}.
                    hashSet.removeAll(actIdInfo.actIds);
                    Logger.d("ActivityActIdUtil remove1 hashSet = " + hashSet);
                    saveActIds(context, hashSet);
                    responseJson = new JSONObject();
                    try {
                        responseJson.put("code", 0);
                        responseJson.put("message", "OK");
                    } catch (Exception ignore) {
                    }
                    result = responseJson.toString();
                } else if (TextUtils.equals("query", actIdInfo.type)) {
                    HashSet hashSet = getActIds(context);
                    //查询本地保存的actId列表
                    responseJson = new JSONObject();
                    try {
                        responseJson.put("code", 0);
                        responseJson.put("message", "OK");
                        JSONObject resultJson = new JSONObject();
                        // The array follows the set's iteration order, not the order in which ids
                        // were added. An empty set gives "actIds":[].
                        JSONArray jsonArray = new JSONArray(hashSet);
                        resultJson.put("actIds", jsonArray);
                        responseJson.put("result", resultJson);
                    } catch (Exception ignore) {
                    }
                    result = responseJson.toString();
                } else {
                    responseJson = new JSONObject();
                    try {
                        // Any type other than add, remove or query is rejected with code -2 and
                        // leaves storage unchanged.
                        responseJson.put("code", -2);
                        responseJson.put("message", "actIdInfo.type is illegal.");
                    } catch (Exception ignore) {
                    }
                    result = responseJson.toString();
                }
            } else {
                responseJson = new JSONObject();
                try {
                    // A null request also gets code -2, with a different message, so JS can tell
                    // the two errors apart.
                    responseJson.put("code", -2);
                    responseJson.put("message", "actIdInfo is null.");
                } catch (Exception ignore) {
                }
                result = responseJson.toString();
            }
            callback.onCallBack(result);
        }
    }
}
