/*
 * Sends POST requests through a Volley queue, first filling the RequestCommon body with app,
 * channel, platform and device fields. Each request is built by RequestBuilder with the caller's
 * response class and listeners. It gets a single-attempt retry policy using the shared static
 * timeout, then is queued. Results come back only through the listeners. setTimeout clamps the
 * timeout, which affects every request posted afterwards from any instance.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.util.DeviceInfoUtil;
import com.brimemex.onesdk.onesdkcore.util.DeviceUtils2;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

/**
 * RequestSender
 * 请求网络操作
 * 同时做公共参数的设置
 */
public class RequestSender {

	private RequestQueue requestQueue;
	private Context context;
	/**
	 * Static, so it is shared by all instances and read each time a request is posted.
	 */
	static int timeoutMs = 10 * 1000;

	public RequestSender(Context context) {
		// Keeps the application context, so the queue and the device lookups do not hold the
		// caller's context.
		this.context = context.getApplicationContext();
		// HurlStack is given no URL rewriter and the JVM's default SSL socket factory.
		requestQueue = Volley.newRequestQueue(this.context, new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault()));
	}

	/**
	 * Clamps to the range 5 to 60 seconds. For example, 0 or below gives 10000, 3000 gives 5000,
	 * 90000 gives 60000, and 20000 is kept.
	 */
	public static void setTimeout(int ms) {
		if (ms <= 0) {
			ms = 10 * 1000;
		} else if (ms < 5 * 1000) {
			ms = 5 * 1000;
		} else if (ms > 60 * 1000) {
			ms = 60 * 1000;
		}
		timeoutMs = ms;
	}

	/**
	 * Mutates the caller's object and overwrites any app, channel, platform or device values
	 * already set on it.
	 */
	private void addCommonParams(RequestCommon common) {
		// 应用Id
		common.setAppId(OneSDKCore.getInstance().getAppId());
		common.setChannelId(OneSDKCore.getInstance().getChannelId());
		//0是未知，按1传
		int platformId = DeviceInfoUtil.getPlatformOs();
		if (platformId == 0) {
			platformId = 1;
		}
		common.setPlatformId(platformId);
		// 设备信息
		HashMap<String, String> device = new HashMap<>(1);
		device.put("deviceId", DeviceUtils.getDeviceUUID(context));
		device.put("deviceModel", DeviceUtils2.getModelNoSpaces());
		device.put("deviceType", DeviceUtils2.getModel());
		device.put("deviceSys", DeviceUtils2.getOsVersion());
		device.put("appVersion", PackageUtil.getVersionName(context) + "-" + PackageUtil.getVersionCode(context));
		device.put("packageName", context.getPackageName());
		device.put("sdkVersion", "4.7.11");
		// Sends the same value as deviceId.
		device.put("ndid", DeviceUtils.getDeviceUUID(context));
		device.put("udid", DeviceUtils.getDfgaUdid(context));
		device.put("adm", DeviceUtils2.getAndroidId(context));
		device.put("imei", DeviceUtils2.getImei(context));
		device.put("idfa", DeviceUtils.getMiitOAID(context));
		common.setDevice(device);

	}

	public void stop() {
		// Stops the queue's dispatchers, so requests posted later are not processed.
		requestQueue.stop();
	}

	/**
	 * @param url          请求url
	 * @param requestCommon 请求内容
	 * @param clsType      返回类型
	 * @param listener     成功回调
	 * @param errorListener   失败回调
	 */
	public void post(String url,
                     RequestCommon requestCommon,
                     Class clsType,
                     Response.Listener listener, Response.ErrorListener errorListener) {

		LogUtil.d("Request", "POST(to=" + timeoutMs + "): " + url);
		// Runs before the builder so that the serialized body includes the common fields.
		addCommonParams(requestCommon);
		RequestBuilder builder = new RequestBuilder();
		Request request = builder.setMethod(Request.Method.POST)
				.setUrl(url)
				.setShouldCache(true)
				.setBody(requestCommon)
				.setBodyClass(requestCommon.getClass())
				.setListener(listener)
				.setErrorListener(errorListener)
				.setResponseClass(clsType)
				.build();
		// Zero retries means one attempt bounded by timeoutMs, so the backoff multiplier never
		// applies.
		request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1.0f));
		// Queuing returns at once, and the listener or error listener is called later when Volley
		// delivers the result.
		requestQueue.add(request);
	}
}
