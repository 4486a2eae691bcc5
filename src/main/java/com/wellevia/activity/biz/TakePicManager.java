/*
 * Tracks one show-activity listener and a cache kept in preferences for each role and url.
 * saveCache stores a CacheInfo as JSON under a hashed key built from the current role id and the
 * url, and isAllowed consults such an entry when the parameters ask for it. notifySuccess and
 * notifyFail first send a custom JS action to the config's JS listener, carrying resultType 1 or
 * 0. They then call the stored listener and drop it, so each setListener yields at most one
 * result.
 */
package com.wellevia.activity.biz;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.models.CacheInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.NetworkUtil;
import com.wellevia.activity.utils.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePicManager {

    /**
     * Set by setListener and cleared after either notify call; both notify methods do nothing
     * while it is null.
     */
    private ActivitySDK.OnShowActivityListByTypeListener listener;

    public static TakePicManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns "" when the context is null or no user info is held; otherwise it returns whatever
     * optString gives for "roleId".
     */
    private String getRoleId(Context context) {

        String roleId = "";
        if (null != context) {
            JSONObject userInfo = GameUserInfoHolder.getInstance().getGameUserInfo(context);
            if (userInfo != null) {
                roleId = userInfo.optString("roleId");

            }
        }
        return roleId;
    }

    /**
     * The key text is the role id, then "_", then the encoded url, and that text is hashed. For
     * example, roleId "r7" and url "a b" hash "r7_" followed by the encoded url. With no role id
     * the text starts with "_".
     */
    private String generateCacheKey(Context context, String url) {
        StringBuilder sb = new StringBuilder();
        String roleId = getRoleId(context);
        if (!TextUtils.isEmpty(roleId)) {
            Logger.d("generateCacheKey roleId:" + roleId);
            sb.append(roleId);
        }
        sb.append("_");
        if (!TextUtils.isEmpty(url)) {
            Logger.d("generateCacheKey url:" + url);
            sb.append(NetworkUtil.encodeUrl(url));
        }
        return HashUtils.hash(sb.toString());
    }

    private String generateCacheJson(CacheInfo info) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The url is stored decoded, while the key uses its encoded form. A JSON or decoding
            // error drops that field and the ones after it, and the partial object is still
            // returned.
            jsonObject.put("url", URLDecoder.decode(info.getUrl(), "UTF-8"));
            jsonObject.put("disable", info.isDisable());
            jsonObject.put("expireTime", info.getExpireTime());
        } catch (JSONException e) {
            Logger.d("generateCacheJson JSONException e = " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.d("generateCacheJson UnsupportedEncodingException e = " + e.getMessage());
        }
        return jsonObject.toString();
    }

    private Map parseCacheMap(String json) {
        Map cacheMap = new HashMap();
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // opt gives null for absent keys, so the map holds null values rather than missing
                // entries; unparsable JSON yields an empty map.
                cacheMap.put("url", jsonObject.opt("url"));
                cacheMap.put("expireTime", jsonObject.opt("expireTime"));
                cacheMap.put("disable", jsonObject.opt("disable"));
            } catch (JSONException e) {
                Logger.d("generateCacheMap JSONException e = " + e.getMessage());
            }

        }
        return cacheMap;
    }

    private String readCache(Context context, String url) {
        String result = "";
        // Returns "" without touching preferences when the url is empty or the context is null.
        if (!TextUtils.isEmpty(url) && null != context) {
            String key = generateCacheKey(context, url);
            result = PreferenceHelper.getInstance(context).get(key);
            Logger.d("TakePicManager key->" + key + " result->" + result);
        }
        return result;
    }

    public void saveCache(Context context, CacheInfo info) {
        // A null context or info stores nothing.
        if (null != context && null != info) {
            String result = generateCacheJson(info);
            String key = generateCacheKey(context, info.getUrl());
            Logger.d("cache key->" + key + "  result->" + result);
            PreferenceHelper.getInstance(context).put(key, result);
        }
    }

    public void notifySuccess(ActivityConfig config) {
        if (null != listener){
            if (null != config && null != config.mOnJsActionListener){
                Logger.d("mOnJsActionListener.onJsAction");
                // The callback's results are ignored. The JS action goes out before the listener
                // is told, and only while a listener is waiting.
                String customValue = "{\"type\":\"openPaiLianTu\",\"data\":{\"resultType\":1},\"funcname\":\"custom\"}";
                config.mOnJsActionListener.onJsAction(customValue, new ResultCallBack() {
                    @Override
                    public void onResult(String callBackValue) {

                    }

                    @Override
                    public void onResultMap(HashMap callBackMap) {

                    }
                });
            }
            Logger.d("showWebViewSuccess onSuccess");
            listener.onSuccess();
            // Cleared so a later notify call cannot report a second result to the same listener.
            listener = null;
        }
    }

    public void notifyFail(ActivityConfig config, int errCode, String errMsg) {
        if (null != listener){
            if (null != config && null != config.mOnJsActionListener){
                Logger.d("mOnJsActionListener.onJsAction");
                String customValue = "{\"type\":\"openPaiLianTu\",\"data\":{\"resultType\":0},\"funcname\":\"custom\"}";
                config.mOnJsActionListener.onJsAction(customValue, new ResultCallBack() {
                    @Override
                    public void onResult(String callBackValue) {

                    }

                    @Override
                    public void onResultMap(HashMap callBackMap) {

                    }
                });
            }
            Logger.d("showWebViewFail onFail");
            listener.onFail(errCode, errMsg);
            listener = null;
        }
    }

    public void setListener(ActivitySDK.OnShowActivityListByTypeListener listener) {
        this.listener = listener;
    }

    // Returns false while a cached "kgDisable" entry for this url has not yet expired.
    public boolean isAllowed(Context context, String roleId, Map params) {
        try {
            // params is read only when context is non-null, and must then be non-null. Only the
            // exact "kgDisable" value "1" leads to the cache check.
            if (null != context && params.containsKey("kgDisable")){
                String kgDisable = (String) params.get("kgDisable");
                if (!TextUtils.isEmpty(kgDisable) && "1".equals(kgDisable)){
                    String result = readCache(context, roleId);
                    if (!TextUtils.isEmpty(result)){
                        Map cacheMap = parseCacheMap(result);
                        // An entry without "expireTime" becomes the text "null", which fails
                        // parseLong, and the catch below then lets the call return true. Example:
                        // an expiry 1000 ms ahead of now returns false, and one already past
                        // returns true.
                        long expireTime = Long.parseLong(String.valueOf(cacheMap.get("expireTime")));
                        if (expireTime > System.currentTimeMillis()){
                            Logger.e("takePicManager is work");
                            return false;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            Logger.e("takePicManager NumberFormatException e = " + e.getMessage());
        }

        return true;
    }

    public ActivitySDK.OnShowActivityListByTypeListener getListener() {
        return listener;
    }

    /**
     * A holder class, so the instance is created when getInstance first touches it.
     */
    public static abstract class InstanceHolder {
        private static TakePicManager mInstance = new TakePicManager();

        public static TakePicManager getInstance() {
            return mInstance;
        }
    }
}
