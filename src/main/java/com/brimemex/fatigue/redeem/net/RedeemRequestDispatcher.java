/*
 * Sends redeem requests through Volley as a singleton NetDownloader. sendRequest stamps the
 * current time, fills OS and device fields into the RequestCommon, signs the payload, then builds
 * a GsonRequest and adds it to the queue. The request classes in this package take their queue
 * from initQueue on this instance.
 */
package com.brimemex.fatigue.redeem.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.brimemex.fatigue.bean.Device;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.net.GsonRequest;
import com.brimemex.fatigue.net.NetDownloader;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.SignUtil;
import com.wellevia.cloud.info.DeviceInfo;

public class RedeemRequestDispatcher extends NetDownloader {
    private static final String TAG = "FatiguePlatform";

    private RedeemRequestDispatcher() {

    }

    public static RedeemRequestDispatcher getInstance() {
        return RedeemRequestDispatcher.RequestDispatcherHolder.instance;
    }

    @Override
    public String signParams(RequestCommon requestCommon, String data) {
        String sign = SignUtil.sign(data, requestCommon.getMap());
        return sign;
    }

    @Override
    public <T> void sendRequest(Context context, String url, RequestCommon requestCommon,
                                   String data, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Timestamp and common params are set before signing, because the sign is computed from
        // requestCommon's map at the moment signParams runs.
        requestCommon.setTimestamp(String.valueOf(System.currentTimeMillis()));
        addCommonParams(requestCommon, context);
        String sign = signParams(requestCommon, data);

        Request request = new GsonRequest.Builder<T>()
                .setUrl(url)
                .setCommon(requestCommon)
                .setSign(sign)
                .setListener(listener)
                .setErrorListener(errorListener)
                .setResponseClass(cls)
                .build();
        // Volley policy: 10 s timeout, zero retries and a backoff multiplier of 1.0, so each call
        // makes one attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        requestQueue.start();
        requestQueue.add(request);
    }

    @Override
    public void addCommonParams(RequestCommon requestCommon, Context context) {

        int DFGA_OS_ANDROID = 2;
        // A platform value of 0 is replaced by 2 for Android; any other value is sent as is.
        requestCommon.setOs(DeviceInfo.getPlatformOS() == 0 ? DFGA_OS_ANDROID : DeviceInfo.getPlatformOS());

        // The same device id fills both the deviceId and ndid fields.
        String idfa = ContextChecker.getDeviceId(context);
        Device device = new Device();
        try {
            device.setDeviceId(idfa);
            device.setDeviceModel(ContextChecker.getDeviceModel());
            device.setDeviceSys(ContextChecker.getDeviceSys());
            device.setNdid(idfa);
            device.setUdid(ContextChecker.getUdid(context));
            device.setIdfa(ContextChecker.getIdfa(context));
            device.setDeviceType(ContextChecker.getDeviceType());
            device.setAppVersion(ContextChecker.getVersionName(context) + "-" + ContextChecker.getVersionCode(context));
            device.setSdkVersion("5.141.0");
            device.setPackageName(context.getPackageName());
        } catch (Exception e) {
            FatigueLogger.info(TAG, "[Net] e=" + e.getMessage());
        }
        String deiceJson = JsonUtil.toJson(device, Device.class);
        FatigueLogger.info(TAG, "[Net] deiceJson=" + deiceJson);
        requestCommon.setDevice(deiceJson);
    }

    public static class RequestDispatcherHolder {
        public static final RedeemRequestDispatcher instance = new RedeemRequestDispatcher();
    }
}
