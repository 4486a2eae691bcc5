/*
 * Builds passport requests: each public method fills a parameter map with request fields and posts
 * it with postBaseRequestFlagged, typed by a Gson TypeToken. addCommonParams, overriding
 * ApiClient, adds app, channel, device and version fields, then a sign computed from the map.
 */
package com.evdavan.sdk.request.passport;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ServerUrls;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.WanmeiPassport;
import com.evdavan.sdk.bean.WanmeiLoginData;
import com.evdavan.sdk.device.DeviceInfo;
import com.evdavan.sdk.device.DeviceInfoProvider;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 通行证请求
 */
public class PassportRequest extends ApiClient {


	public PassportRequest(Context context) {
		super(context);
	}

	@Override
	public void addCommonParams(Map<String, String> params) {

		// Platform and channel ids are sent as decimal strings; for example, 12 becomes "12".
		params.put("appId", Integer.toString(CorePlatform.getInstance().getPlatformId(context)));

		params.put("channelId", Integer.toString(CorePlatform.getInstance().getChannelType(context)));
		params.put("deviceId", DeviceUtil.getDeviceId(context));
		params.put("bid", context.getPackageName());
		params.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));


		DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(context).getDeviceInfo();
		// Device fields are sent only when device info is available; otherwise the map carries
		// just the fields above.
		if (deviceInfo != null) {
			params.put("deviceType", deviceInfo.getDeviceModel());
			params.put("deviceModel", deviceInfo.getDeviceModel());
			params.put("deviceSys", deviceInfo.getDeviceSys());
			params.put("adm", deviceInfo.getAdm());
			params.put("imei", deviceInfo.getImei());
			params.put("idfa", deviceInfo.getIdfa());
		}
		params.put("sdkVersion", "4.327.4");
		// Put last, so the map passed to signParams already holds every common field above; a
		// field added after this line would not be in the map when the sign is computed.
		params.put("sign", signParams(params, true));


	}


	/**
	 * 通行证登录
	 * @param userName
	 * @param password
	 * @param clientId
	 * @param randImg
	 * @param isAICap
	 * @return
	 */
	public ApiResponse<WanmeiPassport> loginWithPassword(String userName, String password, String clientId, String randImg, String isAICap) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("password", password);
		params.put("clientId", clientId);
		// randimg and isAICap are optional: null or empty values are left out of the map instead
		// of being sent as empty strings.
		if (!TextUtils.isEmpty(randImg)) {
			params.put("randimg", randImg);
		}
		if (!TextUtils.isEmpty(isAICap)) {
			params.put("isAICap", isAICap);
		}
		return postBaseRequestFlagged(ServerUrls.ssoLoginUrl, params, true,
				new TypeToken<ApiResponse<WanmeiPassport>>() {
				});
	}

	/**
	 * 万美账户的用户登录数据
	 * @param userName
	 * @return
	 */
	public ApiResponse<WanmeiLoginData> fetchWanmeiUser(String userName) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("service", "passport");
		// Seconds since the epoch by integer division; for example, 1700000000123 ms becomes
		// "1700000000".
		params.put("timestamp", Long.toString(System.currentTimeMillis() / 1000));
		return postBaseRequestFlagged(ServerUrls.ssoLoginDataUrl, params, true,
				new TypeToken<ApiResponse<WanmeiLoginData>>() {
				});
	}

	/**
	 * HTTP请求签名密钥
	 */
	@Override
	public String getSecretKey() {
		return "YOUR_HTTP_SECRET_KEY";
	}

}
