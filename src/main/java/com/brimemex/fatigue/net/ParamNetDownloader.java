/*
 * A single shared NetDownloader whose requests use ExtraSignUtil for signing and a timestamp set
 * through setT. Instead of the parent's device fields, it adds an extra JSON holding the
 * subchannel id and a device JSON with identifiers and versions. The instance from getInstance has
 * no queue until initQueue is called on it. Each send starts the queue before adding the request.
 */
package com.brimemex.fatigue.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.brimemex.fatigue.bean.Device;
import com.brimemex.fatigue.bean.ExtraJson;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.ExtraSignUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.OneUtil;
import com.wellevia.cloud.info.DeviceInfo;

/**
 * @property:参数形式的请求发送类
 */

public class ParamNetDownloader extends NetDownloader{

    /**
     * The instance is created when getInstance first touches this holder. Class initialization
     * makes that creation happen only once.
     */
    public static class InstanceHolder{
        public static final ParamNetDownloader instance = new ParamNetDownloader();
    }

    /**
     * The queue starts out null, as with the parent's no-arg constructor.
     */
    private ParamNetDownloader(){

    }

    public static ParamNetDownloader getInstance(){
        return InstanceHolder.instance;
    }


    @Override
    public String signParams(RequestCommon common, String sign_key) {
        return ExtraSignUtil.sign(sign_key, common.getMap());
    }

    @Override
    public <T> void sendRequest(Context context,
                                String url,
                                RequestCommon requestBody,
                                String sign_key,
                                Class<T> responseClass,
                                Response.Listener<T> listener,
                                Response.ErrorListener errorListener) {

        // The timestamp goes through setT here, not setTimestamp as in the parent, and is set
        // before signing.
        requestBody.setT(String.valueOf(System.currentTimeMillis()));
        addCommonParams(requestBody, context);
        String sign = signParams(requestBody, sign_key);
        Request request = new GsonRequest.Builder<T>()
                .setUrl(url)
                .setCommon(requestBody)
                .setSign(sign)
                .setListener(listener)
                .setErrorListener(errorListener)
                .setResponseClass(responseClass).build();
        // One attempt with a 10-second timeout. timeoutMs is private in NetDownloader, so the
        // value is repeated here.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));

        // Volley's start() stops any running dispatchers before starting new ones, so the
        // dispatchers restart on every send.
        requestQueue.start();
        requestQueue.add(request);
    }

    @Override
    public void addCommonParams(RequestCommon requestBody, Context context) {
        // This does not call super, so the parent's ndid, udid and device-name fields are not set.
        // The device JSON below carries that data instead.
        requestBody.setPlatformId(DeviceInfo.getPlatformOS() == 0 ? 1 : DeviceInfo.getPlatformOS());
        ExtraJson extraJson = new ExtraJson();
        extraJson.setSubchannelId(String.valueOf(OneUtil.getSubChannelId()));
        String extra = JsonUtil.toJson(extraJson, ExtraJson.class);
        FatigueLogger.log("FatiguePlatform", "[Net] addParams extra=" + extra);
        requestBody.setExtraJson(extra);

        String ndid = ContextChecker.getNdid(context);
        Device device = new Device();
        // If any lookup throws, the fields after it stay unset. The partly filled device is still
        // serialized and sent.
        try {
            device.setDeviceId(ndid);
            device.setDeviceModel(ContextChecker.getDeviceModel());
            device.setDeviceSys(ContextChecker.getDeviceSys());
            device.setNdid(ndid);
            device.setUdid(ContextChecker.getUdid(context));
            device.setIdfa(ContextChecker.getIdfa(context));
            device.setDeviceType(ContextChecker.getDeviceType());
            // Combines the version name and the version code with a hyphen, for example "1.2-12".
            device.setAppVersion(ContextChecker.getAppVersionName(context) + "-" + ContextChecker.getAppVersionCode(context));
            device.setSdkVersion("5.141.0");
            device.setPackageName(context.getPackageName());
        } catch (Exception e) {
            FatigueLogger.log("FatiguePlatform", "[Net] device e=" + e.getMessage());
        }
        String deviceJson = JsonUtil.toJson(device, Device.class);
        FatigueLogger.log("FatiguePlatform", "[Net] addParams deiceJson=" + deviceJson);
        requestBody.setDevice(deviceJson);
    }
}
