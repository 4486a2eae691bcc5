/*
 * Builds signed POST requests and sends them through a Volley queue that is created once per
 * sender. sendRequest first fills in the common fields: app id, platform id, a device map, a
 * timestamp and a signature over the request's JSON. It then serializes the finished request again
 * into the parameter map of an ApiRequest, so the sign travels with the fields it covers. The
 * queue runs until stopRequests is called.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.util.DeviceInfoUtil;
import com.brimemex.onesdk.onesdkcore.util.DeviceUtils2;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;
import com.brimemex.onesdk.onesdkcore.util.SignUtil;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class ApiRequestSender {

    private final Context appContext;
    private final RequestQueue requestQueue;


    public ApiRequestSender(Context context) {
        // Keeping only the application context means the sender never holds on to the Activity it
        // was built from.
        this.appContext = context.getApplicationContext();
        // A HurlStack with a null URL rewriter sends each URL unchanged, over the default SSL
        // socket factory.
        requestQueue = Volley.newRequestQueue(appContext,
                new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault()));
    }


    private void fillCommonParams(NewApiRequestCommon request) {
        OneSDKCore core = OneSDKCore.getInstance();
        request.setAppId(core.getAppId());
        int platformId = DeviceInfoUtil.getPlatformOs();
        // A platform id of 0 is sent as 1. Any other value is passed through as is.
        request.setPlatformId(platformId == 0 ? 1 : platformId);

        HashMap<String, String> map = new HashMap<>(12);
        map.put("deviceId", DeviceUtils.getDeviceUUID(appContext));
        map.put("deviceType", DeviceUtils2.getModel());
        map.put("deviceModel", DeviceUtils2.getModelNoSpaces());
        map.put("deviceSys", DeviceUtils2.getOsVersion());
        map.put("ndid", DeviceUtils.getDeviceUUID(appContext));
        map.put("udid", DeviceUtils.getDfgaUdid(appContext));
        map.put("adm", DeviceUtils2.getImei(appContext));
        map.put("idfa", DeviceUtils.getMiitOAID(appContext));
        map.put("appVersion", PackageUtil.getVersionName(appContext) + "-" + PackageUtil.getVersionCode(appContext));
        map.put("sdkVersion", "4.7.11");
        map.put("packageName", appContext.getPackageName());
        map.put("imei", DeviceUtils2.getAndroidId(appContext));
        request.setDevice(map);

        // The timestamp is set before signing, so it is part of the signed JSON.
        request.setT(System.currentTimeMillis());

        // The request is turned into a JSON map and signed with the app key before setSign runs,
        // so the new sign value is not part of its own input.
        String json = JsonUtils.toJson(request, request.getClass());
        String sign = SignUtil.sign(core.getAppKey(), JsonUtils.toMap(json));
        request.setSign(sign);
    }

    public void stopRequests() {
        // Nothing in this class starts the queue again. Requests added after this call stay
        // queued.
        requestQueue.stop();
    }

    public void sendRequest(String path, NewApiRequestCommon request, Class clazz,
                            Response.Listener listener, Response.ErrorListener errorListener) {
        // This must run before the serialization below, or the map would carry no device data,
        // timestamp or sign.
        fillCommonParams(request);

        String json = JsonUtils.toJson(request, request.getClass());
        Map<String, Object> map = JsonUtils.toMap(json);

        // The flattened request becomes the POST parameters, and a successful response is parsed
        // into clazz before listener is called.
        Request volleyRequest = new ApiRequest.Builder()
                .method(Request.Method.POST)
                .url(path)
                .params(map)
                .listener(listener)
                .errorListener(errorListener)
                .responseClass(clazz)
                .build();

        // no retries, backoff multiplier 1
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(RequestSender.timeoutMs, 0, 1.0F));
        // The timeout value comes from RequestSender.timeoutMs and is shared with that class.
        requestQueue.add(volleyRequest);
    }
}
