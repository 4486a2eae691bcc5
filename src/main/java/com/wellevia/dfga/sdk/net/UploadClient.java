/*
 * Builds and sends the SDK's upload, log and config requests through HttpEngine. upload picks the
 * endpoint and, for stored logs, a CL-Eve header of counts and identifiers; uploadEvents
 * serializes device info with the events. postJson adds aid and tid query parameters, signs the
 * request with ts and key headers and parses the reply into a ServerResult on the calling thread.
 * Emulator verification and config fetches are asynchronous GETs whose callbacks run on the main
 * thread. uploadSequence is static state shared by upload and buildUploadParams.
 */
package com.wellevia.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.bean.DeviceInfo;
import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.bean.ServerResult;
import com.wellevia.dfga.sdk.bean.UploadInfo;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.manager.DeviceInfoManager;
import com.wellevia.dfga.sdk.manager.SdkConfigManager;
import com.wellevia.dfga.sdk.manager.SdkSettings;
import com.wellevia.dfga.sdk.manager.cache.EventCounterStore;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.DigestUtils;
import com.wellevia.dfga.sdk.utils.GzipUtils;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.SignUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadClient
{
    /**
     * Chooses the URL, CL-Eve header and compression by type: both stored log types send gzip with
     * a CL-Eve header, while the realtime error types post plain JSON to rcwarn without one.
     */
    public static ServerResult upload(Context context, UploadEventManager.UploadEventType uploadType, List<Event> events)
    {
        String url = "";
        String clEve = "";
        boolean gzip = false;
        switch (uploadType)
        {
            case DB_CLIENT_LOG:
                url = ApiUrls.getRcUrl();
                clEve = buildUploadParams(context, events);
                gzip = true;
                break;
            case DB_NET_CORRECT_LOG:
                url = ApiUrls.getRcWarnUrl();
                clEve = buildUploadParams(context, events);
                gzip = true;
                break;
            case REALTIME_NET_ERROR:
            case REALTIME_GAME_ERROR:
                url = ApiUrls.getRcWarnUrl();
                break;
        }
        ServerResult result = uploadEvents(context, events, url, clEve, gzip);
        // seq advances only after a client-log upload whose result is 0; a null result, from an
        // empty or unparsable reply, leaves it unchanged. buildUploadParams has already read the
        // value by this point, so the first upload sends seq 1.
        if (uploadType == UploadEventManager.UploadEventType.DB_CLIENT_LOG)
        {
            if ((result != null) && (result.getResult() == 0)) {
                uploadSequence++;
            }
        }
        return result;
    }
    
    // Adds the "ts" and "key" headers; the key is derived from the timestamp and the body length
    private static void signRequest(HttpEngine req, long currentTime, String body, boolean gzip)
    {
        int length = 0;
        if (body != null) {
            // The signed length must match the bytes actually sent: the raw body bytes, or the
            // gzip-compressed size when the body will be compressed.
            if (!gzip) {
                length = body.getBytes().length;
            } else {
                length = GzipUtils.getCompressedLength(body);
            }
        }
        Logger.d("currentTime: %s, length: %s", new Object[] { String.valueOf(currentTime), String.valueOf(length) });
        // The signed text is the timestamp, a fixed salt and the length joined together; with time
        // 1000 and length 42 it is 1000, then the salt, then 42.
        String sign = SignUtils.sign(currentTime + "YOUR_REQUEST_SALT" + length);
        
        req.addHeader("ts", String.valueOf(currentTime)).addHeader("key", sign);
    }
    
    private static String buildRecordCountJson(Context context, List<Event> events)
    {
        for (int i = 0; i < events.size(); i++) {
            events.get(i).getSourceType().equals(String.valueOf(0));
        }
        // Yields {"rec": n} with the stored row count for source type 0.
        Map<String, Object> data = new HashMap(4);
        data.put("rec", DatabaseManager.getInstance().countBySourceType(context, 0));
        return new JSONObject(data).toString();
    }
    
    private static String buildDeviceInfoJson(Context context)
    {
        // Packs the four EventCounterStore counters as p1 to p4: API calls, generated events,
        // events saved to the database and uploaded events.
        Map<String, Object> data = new HashMap(4);
        data.put("p1", EventCounterStore.getCalledSdkApi(context));
        data.put("p2", EventCounterStore.getGeneratedEvents(context));
        data.put("p3", EventCounterStore.getSavedToDb(context));
        data.put("p4", EventCounterStore.getUploadedEvents(context));
        return new JSONObject(data).toString();
    }
    
    /**
     * Process-wide; it starts at 1 and this class only ever increments it.
     */
    private static int uploadSequence = 1;
    
    private static ServerResult uploadEvents(Context context, List<Event> events, String url, String clEve, boolean gzip)
    {
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.getInstance();
        DeviceInfo deviceInfo = deviceInfoManager.getDeviceInfo(context);
        // The body is the JSON of an UploadInfo built from the current device info and this batch.
        String params = JsonUtils.toJson(new UploadInfo(deviceInfo, events));
        
        Logger.d("upload event param: " + params);
        
        return postJson(context, params, url, clEve, gzip);
    }

    public static ServerResult postRawJson(Context context, String json)
    {
        // Goes to the sdklog URL, uncompressed and without a CL-Eve header.
        return postJson(context, json, ApiUrls.getSdkLogUrl(), "", false);
    }
    
    /**
     * Blocks on the calling thread: adds aid and tid query parameters, sets the body and optional
     * CL-Eve header, signs, executes and parses the reply. Returns null when the reply is empty or
     * not valid JSON.
     */
    private static ServerResult postJson(Context context, String json, String url, String clEve, boolean gzip)
    {
        String appId = SdkConfigManager.getInstance().getAppId();
        UrlBuilder urlBuilder = new UrlBuilder(url);
        urlBuilder.addParam("aid", appId).addParam("tid", String.valueOf(8));
        HttpEngine req = new HttpEngine(urlBuilder.toUrl(), HttpEngine.HttpMethod.POST, gzip).setContext(context);
        
        req.setBody(json);
        if (!TextUtils.isEmpty(clEve)) {
            req.setHeader("CL-Eve", clEve);
        }
        // Uses the same json and gzip flag given to the engine, so the signed length matches the
        // body that sendPostRequest writes.
        signRequest(req, System.currentTimeMillis(), json, gzip);
        return JsonUtils.fromJsonWithClass(req.execute(), ServerResult.class);
    }
    
    /**
     * Builds the CL-Eve header value: app id, counter and record-count JSON, batch size, remaining
     * count, sdk version, seq, OS type and device id.
     */
    private static String buildUploadParams(Context context, List<Event> events)
    {
        DeviceInfoManager manager = DeviceInfoManager.getInstance();
        DeviceInfo deviceInfo = manager.getDeviceInfo(context);
        
        Map<String, String> params = new HashMap<>();
        
        SdkConfigManager configManager = SdkConfigManager.getInstance();
        String appId = configManager.getAppId();
        
        params.put("aid", appId);
        params.put("dss", buildDeviceInfoJson(context));
        params.put("dtp", buildRecordCountJson(context, events));
        
        // recount is the number of stored type "1" rows minus this batch, floored at 0: 50 stored
        // and 20 sent gives 30, while 15 stored and 20 sent gives 0.
        long unsent = DatabaseManager.getInstance().countByType(context, "1");
        int sent = events.size();
        if (unsent > sent) {
            unsent -= sent;
        } else {
            unsent = 0L;
        }
        params.put("ecount", String.valueOf(sent));
        params.put("recount", String.valueOf(unsent));
        params.put("sdk", "2.46.6");
        params.put("seq", String.valueOf(uploadSequence));
        params.put("os", DeviceInfoUtils.getOsType());
        params.put("udid", deviceInfo.getUniqueDeviceId());
        return JsonUtils.mapToJson(params);
    }
    
    /**
     * Sends a signed async GET; the same oaid, ndid and t values go into both the query and
     * signParams. No context is set, so error statuses and exceptions are not posted as error
     * events and reach only the callback, which runs on the main thread.
     */
    public static void fetchEmulatorVerification(Context context, ResultCallback<String> callback)
    {
        SdkConfigManager configManager = SdkConfigManager.getInstance();
        String appId = configManager.getAppId();
        String ndid = DeviceInfoUtils.getDeviceUuid(context);
        Map<String, String> params = new HashMap();
        String timestamp = String.valueOf(System.currentTimeMillis());
        
        params.put("oaid", appId);
        params.put("ndid", ndid);
        params.put("t", timestamp);
        
        UrlBuilder urlBuilder = new UrlBuilder(ApiUrls.getEmulatorVerifyUrl()).addParam("oaid", appId)
                .addParam("ndid", ndid)
                .addParam("t", timestamp)
                .addParam("sign", signParams(params));
        
        HttpEngine request = new HttpEngine(urlBuilder.toUrl(), HttpEngine.HttpMethod.GET);
        request.executeAsync(callback);
    }
    
    // Digest of the sorted "key=value" pairs joined by '&', followed by the sign key
    private static String signParams(Map<String, String> map)
    {
        List<String> keys = new ArrayList<>(map.keySet());
        
        Collections.sort(keys);
        
        StringBuilder builder = new StringBuilder();
        for (String key : keys)
        {
            // The separator is added only once the builder holds a pair, so t=5, ndid=x and oaid=a
            // give ndid=x&oaid=a&t=5 before SIGN_KEY is appended.
            if (!TextUtils.isEmpty(builder)) {
                builder.append("&");
            }
            builder.append(key);
            builder.append("=");
            builder.append(map.get(key));
        }
        builder.append(ApiUrls.SIGN_KEY);
        return DigestUtils.digest(builder.toString());
    }
    
    /**
     * Async GET with aid, tid and osType; the wrapper forwards to cb on the main thread. An error
     * status still reaches onResult with the server's error body, since readResponse returns it as
     * text.
     */
    public static void fetchConfigByTid(Context context, String url, String aid, int tid, final SdkSettings.ConfigRequestCallback cb)
    {
        UrlBuilder urlBuilder = new UrlBuilder(url).addParam("aid", aid)
                .addParam("tid", String.valueOf(tid))
                .addParam("osType", DeviceInfoUtils.getOsType());
        
        HttpEngine request = new HttpEngine(urlBuilder.toUrl(), HttpEngine.HttpMethod.GET).setContext(context);
        
        request.executeAsync(new ResultCallback<String>()
        {
            public void onSuccess(String result)
            {
                cb.onResult(result);
            }
            
            public void onError(Throwable e)
            {
                cb.onError(e);
            }
        });
    }
    
    /**
     * Works like fetchConfigByTid, but the oaid argument is sent as the appId query parameter and
     * no tid is sent.
     */
    public static void fetchConfigByAppId(Context context, String url, String oaid, final SdkSettings.ConfigRequestCallback cb)
    {
        UrlBuilder urlBuilder = new UrlBuilder(url).addParam("appId", oaid)
                .addParam("osType", DeviceInfoUtils.getOsType());
        
        HttpEngine request = new HttpEngine(urlBuilder.toUrl(), HttpEngine.HttpMethod.GET).setContext(context);
        
        request.executeAsync(new ResultCallback<String>()
        {
            public void onSuccess(String result)
            {
                cb.onResult(result);
            }
            
            public void onError(Throwable e)
            {
                cb.onError(e);
            }
        });
    }
}
