/*
 * Sends HTTP requests for the activity SDK. sendRequest checks connectivity, adds common
 * parameters to the caller's map and optionally signs them with the app secret. It then
 * URL-encodes them into the query string for GET, or adds them as form params for POST. Every
 * request carries an X-Client-Data header that buildHeaderData builds from the client header plus
 * the stored game user's ids and token. The outcome reaches the OnActivityDataListener
 * asynchronously: true with the raw response on success, or false with a message otherwise.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.ClientHeaderProvider;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.net.AsyncHttpEngine;
import com.wellevia.activity.net.ResultCallback;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.DeviceUtils;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRequestSender {

    private ActivityRequestSender() {
    }

    public static ActivityRequestSender getInstance() {
        return RequestSenderHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single instance, the first
     * time instance is read.
     */
    public static abstract class RequestSenderHolder {
        public static final ActivityRequestSender instance = new ActivityRequestSender();
    }

    /**
     * Returns the header as a JSON string. A JSONException is only logged, so keys put before it
     * stay in the returned string. User fields are copied only when present in the stored game
     * user info, and deviceid is added only when that info is not null.
     */
    public static String buildHeaderData(Context context, String gameVersionName, String sdkVersionCode, String appId) {
        Context applicationContext = context.getApplicationContext();
        JSONObject headerObj = ClientHeaderProvider.getInstance()
                .buildHeader(applicationContext, gameVersionName, sdkVersionCode);

        try {
            headerObj.put("appId", appId);
            // 设置用户信息
            JSONObject gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfo(context);
            if (gameUserInfo != null) {
                Logger.d("getHeaderData gameUserInfo keys=" + gameUserInfo.names());
                if (gameUserInfo.has("roleId")) {
                    headerObj.put("roleId", gameUserInfo.get("roleId"));
                }
                if (gameUserInfo.has("uid")) {
                    headerObj.put("uid", gameUserInfo.get("uid"));
                }
                if (gameUserInfo.has("serviceId")) {
                    headerObj.put("serviceId", gameUserInfo.get("serviceId"));
                }
                headerObj.put("deviceid", DeviceUtils.getDeviceId(context));
                if (gameUserInfo.has("token")) {
                    headerObj.put("token", gameUserInfo.get("token"));
                }
            }
        } catch (JSONException e) {
            String message = e.toString();
            Logger.e(message);
        }
        return headerObj != null ? headerObj.toString() : null;
    }

    /**
     * paramData is changed in place: ostype, sdkVersion and, when signing, t are added to it. A
     * caller reusing the map will see those keys afterwards, and a null map is replaced by a new
     * one.
     */
    public void sendRequest(final Context context, final String url, final String appId, final String appSecret, HashMap<String, String> paramData, boolean needSign, final boolean isGetSend, String gameVersionName, final String sdkVersionCode, final ActivitySDK.OnActivityDataListener listener) {
        String sign = "";
        // With no connection, the error text for code -3 is shown in a toast and passed to the
        // listener with false, and no request is made.
        if (!NetworkUtil.isConnected(context)) {
            Toast.makeText(context, ErrorMessageManager.getInstance().getErrorMessage(-3), Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onActivityData(false, ErrorMessageManager.getInstance().getErrorMessage(-3));
            }
            return;
        }
        Logger.e("sendRequest url=" + url);
        if (paramData == null) {
            paramData = new HashMap<String, String>();
        }
        paramData.put("ostype", ConfigAPI.getInstance().getOSType());
        paramData.put("sdkVersion", "1.47.1");
        // The timestamp and the common keys are put before signing, so the signature covers them.
        // If needSign is false or the secret is empty, sign stays empty and no sign parameter is
        // sent at all.
        if (needSign && !TextUtils.isEmpty(appSecret)) {
            paramData.put("t", String.valueOf(System.currentTimeMillis()));
            sign = HashUtils.sign(paramData, appSecret);
            Logger.d("sendRequest sign=" + sign);
        }
        String requestUrl = url;
        // For GET, each pair with a non-null key and value is URL-encoded and followed by '&', and
        // the sign, when present, is appended last without encoding. For example, {a=1} with sign
        // s gives url?a=1&sign=s, and without a sign it gives url?a=1&.
        if (isGetSend) {
            StringBuilder stringBuffer = new StringBuilder();
            stringBuffer.append("?");
            for (Map.Entry<String, String> entry : paramData.entrySet()) {
                Logger.d("sendRequest entry.getKey() =" + entry.getKey() + ", entry.getValue() = " +entry.getValue());
                try {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        stringBuffer.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                        stringBuffer.append("=");
                        stringBuffer.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                        stringBuffer.append("&");
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger.d("sendRequest UnsupportedEncodingException e =" + e.getMessage());
                }
            }
            if (!TextUtils.isEmpty(sign)) {
                stringBuffer.append("sign=");
                stringBuffer.append(sign);
            }
            requestUrl = requestUrl + stringBuffer.toString();
            Logger.d("sendRequest isGet url=" + requestUrl);
        }
        AsyncHttpEngine.RequestMethod method = isGetSend ? AsyncHttpEngine.RequestMethod.GET : AsyncHttpEngine.RequestMethod.POST;
        AsyncHttpEngine httpEngine = new AsyncHttpEngine(requestUrl, method);
        // For POST the same params, plus sign when present, go into the request body and the URL
        // stays unchanged.
        if (!isGetSend) {
            for (Map.Entry<String, String> entry : paramData.entrySet()) {
                httpEngine.addParam(entry.getKey(), entry.getValue());
            }
            if (!TextUtils.isEmpty(sign)) {
                httpEngine.addParam("sign", sign);
            }
        }
        String headerData = buildHeaderData(context, gameVersionName, sdkVersionCode, appId);
        Logger.d("sendRequest headerData length=" + (headerData != null ? headerData.length() : 0));
        httpEngine.addHeader("X-Client-Data", headerData);
        // Captured as final so the anonymous callback can log the URL that was actually requested,
        // including any query string.
        final String finalRequestUrl = requestUrl;
        httpEngine.execute(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                // The body is not inspected here; any result delivered by the engine is reported
                // to the listener as success.
                notifyListener(result);
            }
            public void notifyListener(String result) {
                if (listener != null)
                    listener.onActivityData(true, result);
            }
            @Override
            public void onError(Throwable error) {
                // Transport errors give the listener false with the throwable's string form as the
                // message.
                Logger.e("url=" + finalRequestUrl + ", throwable=" + error.toString());
                if (listener != null)
                    listener.onActivityData(false, error.toString());
            }
        });

    }
}
