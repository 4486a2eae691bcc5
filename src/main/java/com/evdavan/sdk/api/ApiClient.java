/*
 * Builds form-encoded, signed requests for the SDK's server endpoints and turns the JSON replies
 * into ApiResponse objects. Most endpoint methods fill a parameter map and pass it to
 * postStandardWithParams or postBaseRequestWithParams. Those add the account credentials and the
 * common app and device fields, sign the values, and hand the map to requestEncoded, which wraps
 * it in an HttpConfig with a URL encoder and sends it through the shared RequestHelper. Signing
 * must be the last change to a map, because the signature covers only the values present when it
 * is computed. An empty or unparseable reply comes back as a default ApiResponse, not as an
 * exception.
 */
package com.evdavan.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.ExtraInfo;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.OrderInfo;
import com.evdavan.sdk.bean.PhoneChangeResult;
import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.bean.SdkInfo;
import com.evdavan.sdk.bean.ServerConfig;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.bean.CellphoneUserInfo;
import com.evdavan.sdk.device.DeviceInfo;
import com.evdavan.sdk.device.DeviceInfoProvider;
import com.evdavan.sdk.floatwindow.KefuInfo;
import com.evdavan.sdk.util.AppUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.SignUtil;
import com.evdavan.sdk.util.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiClient {
	/**
	 * Application context, so the client does not hold a shorter-lived Activity context. Every
	 * helper that asks CorePlatform, DeviceUtil or DeviceInfoProvider for app and device values
	 * reads it.
	 */
	protected Context context;
	/**
	 * Single RequestHelper shared by every call: send for text replies, download for raw bytes,
	 * uploadFile for uploads.
	 */
	protected RequestHelper downloader;

	/**
	 * With a null context the constructor returns early and both fields stay null, so request
	 * methods need an instance built from a non-null context.
	 */
	public ApiClient(Context context) {
		if (context == null)
			return;

		this.context = context.getApplicationContext();
		downloader = new RequestHelper(this.context);
	}

	/**
	 * Wraps downloaded bytes in a response; an empty download counts as a failure.
	 */
	private ApiResponse<byte[]> wrapBytes(byte[] ret) {
		ApiResponse<byte[]> response = new ApiResponse<>();
		// Null and zero-length downloads both map to code 1 with no data set; any non-empty array
		// counts as success with code 0.
		if (ret == null || ret.length == 0) {
			response.setCode(1);
		} else {
			response.setCode(0);
			response.setData(ret);
		}
		return response;
	}

	/**
	 * Sends a request without adding account parameters.
	 */
	private String sendGetRequest(String url, short method_type, Map<String, String> params) {
		// Headers are null and both timeouts are -1, so requestEncoded sends an empty header map
		// and keeps HttpConfig's default timeouts. method_type is passed through unchanged as the
		// request type.
		return requestEncoded(url, null, params, -1, -1, "UTF-8", method_type);
	}

	/**
	 * Sends a request with the current account, server and role added.
	 */
	public String requestWithServer(String url, short method_type, Map<String, String> params) {
		// A null map is replaced so the method works without caller parameters. A non-null map is
		// changed in place, so the caller sees the added credentials, server, role and signature
		// afterwards.
		if (params == null) {
			params = new HashMap<>();
		}
		Account account = CorePlatform.getInstance().getAccount(context);
		if (account != null) {
			params.put("userId", Long.toString(account.getUserId()));
			params.put("token", account.getToken());
		}
		// Server and role come from the KefuInfo singleton and are sent even when no account is
		// logged in.
		KefuInfo kefuInfo = KefuInfo.getInstance();
		params.put("serverId", String.valueOf(kefuInfo.getServerId()));
		params.put("roleId", kefuInfo.getRoleId());

		// Must follow every put above: addCommonParams signs the map as it stands, and anything
		// added later would be sent unsigned.
		addCommonParams(params);

		String result = sendGetRequest(url, method_type, params);
		// An empty reply string is reported as null, so callers only need a null check.
		if (TextUtils.isEmpty(result))
			return null;

		return result;

	}

	/**
	 * Same path as requestEncodedDefault except that HttpConfig gets request type 1 instead of 0.
	 * postStandardWithParams and requestStandardBase send through here.
	 */
	public String requestWithDefault(String url, Map<String, String> headers, Map<String, String> params) {
		return requestEncoded(url, headers, params, -1, -1, "UTF-8", (short) 1);
	}

	/**
	 * Request type 0. postBaseRequestWithParams sends through here, so postBaseRequest and
	 * requestSignedNoAccount use this type.
	 */
	public String requestEncodedDefault(String url, Map<String, String> headers, Map<String, String> params) {
		return requestEncoded(url, headers, params, -1, -1, "UTF-8", (short) 0);
	}

	/**
	 * Builds the request configuration and sends it.
	 */
	private String requestEncoded(String url, Map<String, String> headers, Map<String, String> params, int connectTM, int readTM, final String charset, short requestType) {
		HttpConfig config = new HttpConfig(context, url, requestType, params);
		// set headers
		HashMap<String, String> headersNew = new HashMap<>();
		// Copying the caller's headers into a fresh map keeps the config from sharing the caller's
		// map, and a null argument leaves it empty.
		if (headers != null) {
			headersNew.putAll(headers);
		}
		config.setHeaders(headersNew);
		// set encoder
		HttpConfig.ParamEncoder encoder = new HttpConfig.ParamEncoder() {
			@Override
			public String encode(Map<String, String> params) {
				// do encode
				try {
					// Uses the filtering encoder, so values StringUtil.isEmpty rejects never reach
					// the encoded string. If the charset is not supported, the stack trace is
					// printed and an empty string is returned in place of any parameters.
					return encodeParams(params, charset);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return "";
			}
		};
		config.setParamEncoder(encoder);
		// set timeout
		// set connect timeout
		if (connectTM > -1) {
			config.setConnectTimeout(connectTM);
		}
		// set read timeout
		if (readTM > -1) {
			config.setReadTimeout(readTM);
		}
		// Returns whatever RequestHelper.send yields; the callers in this class treat null or
		// empty text as failure.
		return downloader.send(config);
	}

	public ApiResponse<byte[]> getQrCodeImage(String qrId, int height, int width) {
		HashMap<String, String> params = new HashMap<>();
		// Only appId and the image sizes are sent here: no common fields and no signature, unlike
		// the JSON endpoints.
		params.put("appId", Integer.toString(CorePlatform.getInstance().getPlatformId(context)));
		params.put("qrValue", qrId);
		params.put("height", Integer.toString(height));
		params.put("width", Integer.toString(width));
		// 30 dp converted to pixels by DisplayUtil, sent for both logo dimensions so the logo
		// scales with screen density.
		params.put("logoHeight", Integer.toString(DisplayUtil.dp2px(context, 30)));
		params.put("logoWidth", Integer.toString(DisplayUtil.dp2px(context, 30)));

		// Uses download instead of send because the reply is image bytes, which wrapBytes turns
		// into a response.
		HttpConfig config = new HttpConfig(context, ServerUrls.getUrlQrcodeUrl, (short) 1, params);
		return wrapBytes(downloader.download(config));
	}

	public <T> ApiResponse<T> postStandard(String url, Account account, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		// Delegates with null headers; postStandardWithParams adds the account, if any.
		return postStandardWithParams(url, account, null, params, clazz);
	}

	/**
	 * base request account is included in http request
	 */
	public <T> ApiResponse<T> postStandardWithParams(String url, Account account, Map<String, String> headers, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		// Default response returned when the reply is empty or cannot be parsed, so callers check
		// its code instead of catching exceptions.
		ApiResponse<T> response = new ApiResponse<>();

		// Adds userId and token when account is non-null, then the common fields and signature.
		// params must be a non-null, mutable map, because it is changed in place and then sent.
		addAuthParams(params, account);

		String result = requestWithDefault(url, headers, params);
		if (TextUtils.isEmpty(result))
			return response;

		try {
			// A parse failure is logged and the default response from above is returned unchanged.
			response = JsonHelper.fromJson(result, clazz);
		} catch (Exception e) {
			LogUtil2.logError("Downloader", "sendStandardPostRequest " + e.getMessage());
		}

		return response;
	}

	/**
	 * @deprecated use {@link #postStandard(String, Account, Map, TypeToken)} or {@link #postStandardWithParams(String, Account, Map, Map, TypeToken)}
	 * instead
	 */
	@Deprecated
	public <T> ApiResponse<T> postStandardFlagged(String url, Account account, Map<String, String> params, boolean ignored, TypeToken<ApiResponse<T>> clazz) {
		// The boolean is not read; this is equivalent to postStandardWithParams with null headers.
		return postStandardWithParams(url, account, null, params, clazz);
	}

	/**
	 * Sends a standard request without an account.
	 */
	public <T> ApiResponse<T> postBaseRequestFlagged(String url, Map<String, String> params, boolean ignored, TypeToken<ApiResponse<T>> clazz) {
		// With a null account this reaches postStandardWithParams and sends with request type 1.
		// postBaseRequest instead goes through postBaseRequestWithParams and request type 0,
		// although both add only the common fields and signature.
		return postStandardFlagged(url, null, params, ignored, clazz);
	}

	/**
	 * base request account is not included in http request
	 */
	public <T> ApiResponse<T> postBaseRequest(String url, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		return postBaseRequestWithParams(url, null, params, clazz);
	}

	/**
	 * base request account is not included in http request
	 */
	public <T> ApiResponse<T> postBaseRequestWithParams(String url, Map<String, String> headers, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		ApiResponse<T> response = new ApiResponse<>();

		// Adds the common fields and signature only. Credentials are sent only if the caller
		// already put them in params, and they are then signed, because the signature is computed
		// after them.
		addCommonParams(params);

		String result = requestEncodedDefault(url, headers, params);
		if (TextUtils.isEmpty(result))
			return response;

		try {
			response = JsonHelper.fromJson(result, clazz);
		} catch (Exception e) {
			LogUtil2.logError("Downloader", "sendStandardPostRequest " + e.getMessage());
		}

		return response;

	}

	/**
	 * Sends a request without adding common parameters.
	 */
	private <T> ApiResponse<T> requestStandardBase(String url, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		ApiResponse<T> response = new ApiResponse<>();

		// Sends params exactly as given: no account, no common fields and no signature, with
		// request type 1.
		String result = requestWithDefault(url, null, params);
		if (TextUtils.isEmpty(result))
			return response;

		try {
			response = JsonHelper.fromJson(result, clazz);
		} catch (Exception e) {
			LogUtil2.logError("Downloader", "getStandardBaseResult " + e.getMessage());
		}

		return response;

	}

	/**
	 * Filtering variant: any pair whose value StringUtil.isEmpty rejects is left out of the
	 * encoded string.
	 */
	public String encodeParams(Map<String, String> params, String charset) throws UnsupportedEncodingException {
		return encodeParamsWithFlag(params, charset, true);
	}

	public String encodeParamsWithFlag(Map<String, String> params, String charset, boolean shouldFilter) throws UnsupportedEncodingException {
		// A null map yields null rather than an empty string; an empty map yields an empty string.
		if (params == null)
			return null;
		StringBuilder postParam = new StringBuilder();
		// An empty charset falls back to UTF-8 so URLEncoder always gets a name.
		if (StringUtil.isEmpty(charset)) {
			charset = "UTF-8";
		}
		// Iterates in the map's own order, which for a HashMap is unspecified, so pair order in
		// the output can vary. signParams sorts by key itself, so the signature does not depend on
		// this order.
		for (String key : params.keySet()) {
			String value = params.get(key);
			// When filtering, a rejected value drops the whole pair; without filtering only nulls
			// are dropped, so an empty value is sent as key=. Example: {a=1, b=""} gives a=1
			// filtered and a=1&b= unfiltered, pair order aside.
			if (shouldFilter) {
				if (!StringUtil.isEmpty(value)) {
					postParam.append(key).append("=");
					// Only values are URL-encoded and keys are appended as they are. URLEncoder
					// turns a space into + and & into %26, so values cannot break the pair
					// structure.
					postParam.append(URLEncoder.encode(value, charset));
					postParam.append("&");
				}
			} else {
				if (value != null) {
					postParam.append(key).append("=");
					postParam.append(URLEncoder.encode(value, charset));
					postParam.append("&");
				}
			}
		}
		// Strips the trailing & left by the loop; when nothing was appended the builder is empty
		// and stays empty.
		if (postParam.length() > 1) {
			postParam.deleteCharAt(postParam.length() - 1);
		}
		return postParam.toString();
	}

	/**
	 * Use appKey to sign
	 */
	public String signParams(Map<String, String> params, boolean appendAppKey) {
		// Signs values only. Entries are sorted by key, their values are joined with no separator,
		// the app key is optionally appended, and the string goes to SignUtil.sign. Example:
		// {t=100, appId=7} sorts to appId, t and gives 7100 followed by the app key.
		List<Map.Entry<String, String>> arrayList = new ArrayList<>(params.entrySet());
		Collections.sort(arrayList, new Comparator<Map.Entry<String, String>>() {

			@Override
			public int compare(Map.Entry<String, String> entry1,
			                   Map.Entry<String, String> entry2) {
				// String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
				// lowercase ones, for example Z before a.
				return entry1.getKey().toString().compareTo(entry2.getKey().toString());
			}
		});
		StringBuilder sb = new StringBuilder("");
		for (Map.Entry<String, String> m : arrayList) {
			// Keys never enter the string. An empty value adds nothing, so an empty field and a
			// missing field produce the same signature.
			sb.append(m.getValue());
		}
		if (appendAppKey) {
			// The app key from getSecretKey is mixed only into the signed string and is never
			// placed in params itself.
			sb.append(getSecretKey());
		}
		return SignUtil.sign(sb.toString());

	}

	public byte[] downloadBytes(String url) {
		// Plain download with no parameters, common fields or signature, using request type 0.
		HttpConfig config = new HttpConfig(context, url, (short) 0, null);
		return downloader.download(config);
	}

	public ApiResponse<SdkInfo> getSdkInfo() {
		HashMap<String, String> params = new HashMap<>();
		// Sent unsigned through requestStandardBase, with the SDK version as the only field.
		params.put("sdkVersion", "4.327.4");
		return requestStandardBase(ServerUrls.getWebViewUrl, params, new TypeToken<ApiResponse<SdkInfo>>() {
		});
	}

	public ApiResponse<ServerConfig> getUpdateInfo() {
		Map<String, String> params = new HashMap<>();
		DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(context).getDeviceInfo();
		// The app version is sent only when DeviceInfoProvider has device info.
		if (deviceInfo != null) {
			params.put("version", deviceInfo.getAppVersion());
		}
		params.put("sdkVersion", "4.327.4");

		return postBaseRequest(ServerUrls.initConfigUrl, params, new TypeToken<ApiResponse<ServerConfig>>() {
		});
	}

	public String buildRoleUrl(String userId, String token, String roleId,
	                           String roleName, int serverId, String serverName) {

		try {
			Map<String, String> params = new HashMap<>();
			// Builds its own field set rather than calling addCommonParams. The signature is
			// computed over exactly these values and added as sign, then the whole set is encoded
			// into the query string.
			params.put("appId", "" + CorePlatform.getInstance().getPlatformId(context));
			if (!StringUtil.isEmpty(userId))
				params.put("userId", userId);
			if (!StringUtil.isEmpty(token))
				params.put("token", token);
			params.put("deviceId", DeviceUtil.getDeviceId(context));
			// Missing role and server fields are sent as empty strings rather than left out, which
			// is why the query below is built without filtering.
			params.put("roleId", StringUtil.isEmpty(roleId) ? "" : roleId);
			params.put("roleName", (StringUtil.isEmpty(roleName) ? "" : roleName));
			params.put("serverId", "" + serverId);
			params.put("serverName", StringUtil.isEmpty(serverName) ? "" : serverName);
			params.put("sdkVersion", "4.327.4");
			String sign = signParams(params, true);
			params.put("sign", sign);
			// Unfiltered encoding keeps empty fields as key= in the URL; only null values are left
			// out.
			String query = encodeParamsWithFlag(params, "utf-8", false);
			// The close-account host is the built-in one unless the app's meta-data names another.
			org.json.JSONObject meta = AppUtil.readApkMeta(context);
			String host = meta == null ? "" : meta.optString("evdavan_close_account_host");
			return (TextUtils.isEmpty(host) ? ServerUrls.closeAccountUrl : host + "/m/newApi/kefu/closeAccount") + "?" + query;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Returned only when the charset is rejected during encoding.
		return "";
	}

	public String buildSignedUrl(String userId, String token, String roleId,
	                             String roleName, int serverId, String serverName) {

		try {
			Map<String, String> params = new HashMap<>();
			params.put("appId", String.valueOf(CorePlatform.getInstance()
					.getPlatformId(context)));
			if (!StringUtil.isEmpty(userId))
				params.put("userId", userId);
			if (!StringUtil.isEmpty(token))
				params.put("token", token);
			params.put("deviceId", DeviceUtil.getDeviceId(context));
			// Empty role and server fields are left out of the map here, and encodeParams also
			// drops empty values, so the URL carries only the fields that have content.
			if (!StringUtil.isEmpty(roleId))
				params.put("roleId", roleId);

			if (!StringUtil.isEmpty(roleName))
				params.put("roleName", roleName);

			params.put("serverId", "" + serverId);

			if (!StringUtil.isEmpty(serverName))
				params.put("serverName", serverName);

			params.put("sdkVersion", "4.327.4");
			String sign = signParams(params, true);
			params.put("sign", sign);
			String query = encodeParams(params, "utf-8");
			// Same signed query shape as buildRoleUrl, but always sent to ServerUrls.toKefuUrl
			// with no host override.
			return ServerUrls.toKefuUrl + "?" + query;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return "";
	}

	private <T> ApiResponse<T> requestWithAccount(String url, final Account acct, final Map<String, String> params, final boolean silent, final String paramName,
	                                              final String fielPath, TypeToken<ApiResponse<T>> typeToken) {
		ApiResponse<T> ret = new ApiResponse<>();

		// Credentials and signature are added before the upload, so params is changed in place and
		// must be non-null and mutable.
		addAuthParams(params, acct);

		// The signed fields, the field name and the file path go to RequestHelper.uploadFile. An
		// empty reply returns the default response, and a parse failure is logged and returns it
		// too.
		String gameJsonData = downloader.uploadFile(url, params, silent, paramName, fielPath);
		if (TextUtils.isEmpty(gameJsonData))
			return ret;

		try {
			ret = JsonHelper.fromJson(gameJsonData, typeToken);
		} catch (Exception e) {
			LogUtil2.logError("Downloader", "getUploadFileResult " + e.getMessage());
		}

		return ret;
	}

	public ApiResponse<String> uploadAvatar(Account acct, String fielPath) {
		HashMap<String, String> params = new HashMap<>();
		// The file is sent under the field name avatar with silent set to true. The only other
		// fields are the credentials and the common fields.
		return requestWithAccount(ServerUrls.uploadHeadImgUrl, acct, params, true, "avatar", fielPath,
				new TypeToken<ApiResponse<String>>() {
				});
	}
	
	/**
	 * Add authentication parameters userId and token if the account is not
	 * null, then the common parameters.
	 * 
	 * @param params
	 *            The request parameters.
	 * @param acct
	 *            The account, may be null.
	 */
	private void addAuthParams(Map<String, String> params, Account acct) {
		// Credentials go in first so the signature computed in addCommonParams covers them. With a
		// null account nothing is added here and the request is signed without them.
		if (acct != null) {
			params.put("userId", Long.toString(acct.getUserId()));
			params.put("token", acct.getToken());
		}
		addCommonParams(params);
	}
	
	/**
	 * Add common parameters.
	 *
	 * @param params
	 *            The request parameters.
	 */
	public void addCommonParams(Map<String, String> params) {
		// Unix time in whole seconds, for example 12345678 ms becomes 12345.
		long time = System.currentTimeMillis() / 1000;
		params.put("t", Long.toString(time));
		// These puts overwrite any same-named keys the caller set, so appId, deviceId and
		// sdkVersion always carry this client's values.
		params.put("appId",
				Integer.toString(CorePlatform.getInstance().getPlatformId(context)));
		params.put("channelId",
				Integer.toString(CorePlatform.getInstance().getChannelType(context)));
		params.put("deviceId", DeviceUtil.getDeviceId(context));
		params.put("bid", context.getPackageName());
		params.put("versionCode", "" + DeviceUtil.getVersionCode(context));

		DeviceInfo deviceInfo = DeviceInfoProvider.getInstance(context)
				.getDeviceInfo();
		// Device fields are sent only when device info exists; otherwise they are absent from both
		// the request and the signed string.
		if (deviceInfo != null) {
			String model = deviceInfo.getDeviceModel();
			// An empty model or system falls back to unknown, and an empty name falls back to the
			// model. A device with model X and no name therefore sends X for deviceType,
			// deviceModel and deviceName.
			if (StringUtil.isEmpty(model)) {
				model = "unknown";
			}
			String sys = deviceInfo.getDeviceSys();
			if (StringUtil.isEmpty(sys)) {
				sys = "unknown";
			}
			String name = deviceInfo.getDeviceName();
			if (StringUtil.isEmpty(name)) {
				name = model;
			}
			params.put("deviceType", model);
			params.put("deviceModel", model);
			params.put("deviceName", name);
			params.put("deviceSys", sys);
			// These three are put exactly as DeviceInfo returns them, with no fallback.
			params.put("adm", deviceInfo.getAdm());
			params.put("imei", deviceInfo.getImei());
			params.put("idfa", deviceInfo.getIdfa());
		}
		params.put("sdkVersion", "4.327.4");
		// Must stay the last step: the signature covers every value in the map at this point, and
		// any key added after it would be sent unsigned.
		String sign = signParams(params, true);
		params.put("sign", sign);
		return;
	}

	public ApiResponse<CellphoneUserInfo> queryByCellphone(
			String cellphone) {
		HashMap<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(cellphone)) {
			params.put("cellphone", cellphone);
		}
		// Sent with the robot-auth-type header and request type 0. cellphone is left out when
		// empty, leaving only the common fields.
		return requestSignedNoAccount(ServerUrls.whetherSetPasswordUrl,
				params, new TypeToken<ApiResponse<CellphoneUserInfo>>() {
		});

	}

	public ApiResponse<Account> queryAccount(String userId, String token) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", userId);
		params.put("token", token);
		// Credentials are passed as ordinary parameters instead of an Account. They are still
		// signed, because the common fields and signature are added after them.
		return postBaseRequestFlagged(ServerUrls.userInfoUrl, params, true,
				new TypeToken<ApiResponse<Account>>() {
				});
	}

	public ApiResponse<ArrayList<CountryCode>> queryCountryCodes() {
		HashMap<String, String> requestParams = new HashMap<>(10);
		return postBaseRequest(
				ServerUrls.areaCodeListUrl,
				requestParams, new TypeToken<ApiResponse<ArrayList<CountryCode>>>() {
				});

	}

	public ApiResponse<PhoneChangeResult> changeCellphone(Account account,
	                                                      String areaCodeId, String cellphoneNumber, String captcha, int businessType) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		// areacode
		requestParams.put("areaCodeId", areaCodeId);
		requestParams.put("newCellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);
		// oldCellphone is sent only when the account has a phone number on record.
		if (account != null && !TextUtils.isEmpty(account.getPhone())) {
			requestParams.put("oldCellphone", account.getPhone());
		}

		requestParams.put("type", String.valueOf(businessType));

		return postStandardFlagged(
				ServerUrls.checkPhoneCaptchaAndBindUrl,
				account, requestParams, true, new TypeToken<ApiResponse<PhoneChangeResult>>() {
				});
	}

	public ApiResponse<PhoneChangeResult> bindCellphoneForGame(Account acct,
	                                                           String areaCodeId, String cellphone, String captcha, int businessType) {
		Map<String, String> data = new HashMap<>();
		data.put("areaCodeId", areaCodeId);
		data.put("cellphone", cellphone);
		data.put("captcha", captcha);
		// The app's version name is sent alongside the captcha fields.
		data.put("version", AppUtil.getVersionName(context));
		data.put("type", String.valueOf(businessType));
		return postStandardFlagged(
				ServerUrls.checkPhoneCaptchaAndBindGameUrl, acct, data, true,
				new TypeToken<ApiResponse<PhoneChangeResult>>() {
				});
	}

	public ApiResponse<UserIdentification> verifyIdentity(String userId, String token, String cellphoneNumber,
	                                                      String idCardOrPassport, String realName, boolean usePassport) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("userId", userId);
		requestParams.put("token", token);
		requestParams.put("areaCodeId", cellphoneNumber);
		requestParams.put("idNumber", idCardOrPassport);
		requestParams.put("realName", realName);
		// String.valueOf turns the flag into the text true or false.
		requestParams.put("needCheck", String.valueOf(usePassport));

		return postBaseRequestFlagged(
				ServerUrls.checkUserIdentificationUrl,
				requestParams, true, new TypeToken<ApiResponse<UserIdentification>>() {
				});

	}

	public ApiResponse<Void> addContactInfo(Account acct,
	                              String areaCodeId, String cellphone, String captcha) {

		Map<String, String> data = new HashMap<>();
		data.put("areaCodeId", areaCodeId);
		data.put("cellphone", cellphone);
		data.put("captcha", captcha);
		data.put("version", AppUtil.getVersionName(context));
		return postStandardFlagged(
				ServerUrls.addContactInfoUrl, acct, data, true, new TypeToken<ApiResponse<Void>>() {});
	}

	public ApiResponse sendSmsCode(Account acct,
	                               String cellphoneNumber, int businessType) {
		// Sends type and cellphone with the given account's credentials. The overload below also
		// sends areaCodeId when it is non-empty.
		HashMap<String, String> requestParams = new HashMap<>(10);

		// type
		requestParams.put("type", String.valueOf(businessType));
		requestParams.put("cellphone", cellphoneNumber);

		return postStandardFlagged(
				ServerUrls.sendPhoneCaptchaUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse sendSmsCode(Account acct,
	                               String areaCodeId, String cellphoneNumber, int businessType) {
		HashMap<String, String> requestParams = new HashMap<>(10);

		// type
		requestParams.put("type", String.valueOf(businessType));
		// areacode,
		if (!StringUtil.isEmpty(areaCodeId)) {
			requestParams.put("areaCodeId", areaCodeId);
		}

		requestParams.put("cellphone", cellphoneNumber);

		return postStandardFlagged(
				ServerUrls.sendPhoneCaptchaUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse sendSmsCodeWithToken(String userId, String token, String areaCodeId,
	                                        String cellphoneNumber, int businessType) {
		HashMap<String, String> requestParams = new HashMap<>(10);

		// type
		requestParams.put("type", String.valueOf(businessType));
		// areacode,
		if (!StringUtil.isEmpty(areaCodeId)) {
			requestParams.put("areaCodeId", areaCodeId);
		}

		requestParams.put("cellphone", cellphoneNumber);
		// Credentials come as strings rather than an Account. They are put before the common
		// fields, so they are signed too.
		requestParams.put("userId", userId);
		requestParams.put("token", token);

		return postBaseRequestFlagged(
				ServerUrls.sendPhoneCaptchaUrl,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse changeCellphoneWithUser(String userId, String token, String areaCodeId,
	                                           String cellphoneNumber, String captcha, String oldCellphone) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		// areacode
		requestParams.put("areaCodeId", areaCodeId);
		requestParams.put("newCellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);
		// oldCellphone is left out when null or empty.
		if (!TextUtils.isEmpty(oldCellphone)) {
			requestParams.put("oldCellphone", oldCellphone);
		}
		requestParams.put("userId", userId);
		requestParams.put("token", token);
		return postBaseRequestFlagged(
				ServerUrls.checkPhoneCaptchaAndBindUrl,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse checkSmsCode(Account acct,
	                                String cellphoneNumber, String captcha, int businessType) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("cellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);
		requestParams.put("type", String.valueOf(businessType));

		return postStandardFlagged(
				ServerUrls.checkPhoneCaptchaUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse<Void> verifyAreaCaptcha(Account acct, String areaCodeId,
	                                           String cellphoneNumber, String captcha) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("areaCodeId", areaCodeId);
		requestParams.put("cellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);

		return postStandardFlagged(
				ServerUrls.checkPhoneCaptchaUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Void>>() {
				});

	}

	public ApiResponse<Void> checkSmsCodeWithAuth(Account acct,
	                                              String cellphoneNumber, String captcha, int businessType,
	                                              String authFlag, @Nullable String qrValue) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("cellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);
		requestParams.put("type", String.valueOf(businessType));
		requestParams.put("authFlag", authFlag);
		// qrValue is optional and left out when null or empty.
		if (!TextUtils.isEmpty(qrValue)) {
			requestParams.put("qrValue", qrValue);
		}

		return postStandardFlagged(
				ServerUrls.checkPhoneCaptchaUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Void>>() {
				});

	}

	public ApiResponse sendSmsCodeNoAccount(
			String cellphoneNumber, int businessType) {
		HashMap<String, String> requestParams = new HashMap<>(10);

		// type
		requestParams.put("type", String.valueOf(businessType));
		requestParams.put("cellphone", cellphoneNumber);

		return postBaseRequestFlagged(
				ServerUrls.sendPhoneCaptchaWithOutLoginUrl, requestParams,
				true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse sendAreaCodeWithToken(String areaCodeId,
	                                         String cellphoneNumber, int businessType) {
		HashMap<String, String> requestParams = new HashMap<>(10);

		// type
		requestParams.put("type", String.valueOf(businessType));
		// areacode,
		if (!StringUtil.isEmpty(areaCodeId)) {
			requestParams.put("areaCodeId", areaCodeId);
		}

		requestParams.put("cellphone", cellphoneNumber);

		// requestPostNoAccount passes a null account to postStandard, so this ends in
		// postStandardWithParams with no headers. That is the same path sendSmsCodeNoAccount
		// reaches through postBaseRequestFlagged.
		return requestPostNoAccount(
				ServerUrls.sendPhoneCaptchaWithOutLoginUrl, requestParams,
				new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse<Void> verifyCodeWithUser(String userId, String token, String areaCodeId,
	                                            String cellphoneNumber, String captcha) {
		HashMap<String, String> requestParams = new HashMap<>(10);

		requestParams.put("areaCodeId", areaCodeId);
		requestParams.put("cellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);
		requestParams.put("version", AppUtil.getVersionName(context));
		requestParams.put("userId", userId);
		requestParams.put("token", token);

		return postBaseRequestFlagged(
				ServerUrls.checkPhoneCaptchaAndBindGameUrl,
				requestParams, true, new TypeToken<ApiResponse<Void>>() {
				});

	}

	public ApiResponse sendEmailCode(Account acct, String email) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("email", email);
		return postStandardFlagged(
				ServerUrls.sendEmailCaptchaUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse sendEmailCodeNoAccount(String email) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("email", email);
		return postBaseRequestFlagged(
				ServerUrls.sendEmailCaptchaWithOutLoginUrl,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse verifyEmailCaptcha(String email, String captcha) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("email", email);
		requestParams.put("captcha", captcha);
		return postBaseRequestFlagged(
				ServerUrls.checkEmailCaptchaWithOutLoginUrl,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse changeEmail(Account acct, String newEmail,
	                               String captcha) {

		HashMap<String, String> requestParams = new HashMap<>(10);

		requestParams.put("newEmail", newEmail);
		requestParams.put("captcha", captcha);
		// oldEmail is sent only when the account has an email address on record.
		if (acct != null && !TextUtils.isEmpty(acct.getEmail())) {
			requestParams.put("oldEmail", acct.getEmail());
		}

		return postStandardFlagged(
				ServerUrls.checkEmailCaptchaAndBindUrl, acct,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse checkUsername(String username) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("username", username);
		return postBaseRequestFlagged(
				ServerUrls.checkRegisterUsernameUrl,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse<Object> updateNickname(Account acct, String nickname,
			String access_token) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("nickname", nickname);
		requestParams.put("access_token", access_token);

		// postStandard adds the account credentials and common fields alongside nickname and
		// access_token.
		return postStandard(ServerUrls.changeNickNameUrl, acct, requestParams, new TypeToken<ApiResponse<Object>>(){});
	}

	public ApiResponse<Void> queryExtraInfo() {

		HashMap<String, String> requestParams = new HashMap<>();
		// Uses the account CorePlatform currently holds. If there is none, the request carries
		// only version and the common fields.
		Account acct = CorePlatform.getInstance().getAccount(context);
		requestParams.put("version", AppUtil.getVersionName(context));

		return postStandardFlagged(
				ServerUrls.activityWmUnbindUrl, acct, requestParams, true, new TypeToken<ApiResponse<Void>>() {});

	}

	public ApiResponse<Void> queryDeviceExtra() {

		HashMap<String, String> requestParams = new HashMap<>();
		Account acct = CorePlatform.getInstance().getAccount(context);
		requestParams.put("version", AppUtil.getVersionName(context));

		return postStandardFlagged(
				ServerUrls.deleteContactInfoUrl, acct, requestParams, true, new TypeToken<ApiResponse<Void>>() {});

	}

	public ApiResponse<Void> queryVersionInfo(Account acct) {
		HashMap<String, String> requestParams = new HashMap<>();

		requestParams.put("version", AppUtil.getVersionName(context));
		return postStandardFlagged(ServerUrls.sendPhoneCaptchaFromGameUrl,
				acct, requestParams, true, new TypeToken<ApiResponse<Void>>() {
				});
	}

	public ApiResponse bindCellphone(Account acct, String smsId,
			String verifyCode) {
		HashMap<String, String> rq = new HashMap<>(10);
		rq.put("cellphone", smsId);
		rq.put("captcha", verifyCode);
		return postStandardFlagged(ServerUrls.checkPhoneCaptchaUrl, acct, rq, true,
				new TypeToken<ApiResponse<Object>>() {
				});
	}

	public ApiResponse<List<OnlineDevice>> queryOnlineDevices(Account acct) {
		// A null gameId leaves gameId out, so only the credentials and common fields are sent.
		return queryOnlineDevicesByGame(acct, null);
	}

	public ApiResponse<Void> unbindGame(Account acct, String deviceId) {
		return unbindDevice(acct, deviceId, null);
	}

	public ApiResponse<Void> unbindDevice(Account acct, String deviceId,
			String gameId) {
		HashMap<String, String> rq = new HashMap<>(10);
		rq.put("offLineDeviceId", deviceId);
		// gameId is optional and sent only when non-empty, while offLineDeviceId is always put,
		// even if null.
		if (!StringUtil.isEmpty(gameId))
			rq.put("gameId", gameId);
		return postStandardFlagged(ServerUrls.offLineOneDeviceUrl, acct, rq, true,
				new TypeToken<ApiResponse<Void>>() {
				});
	}

	public ApiResponse<List<OnlineDevice>> queryOnlineDevicesByGame(Account acct, String gameId) {
		HashMap<String, String> rq = new HashMap<>(10);
		if (!StringUtil.isEmpty(gameId))
			rq.put("gameId", gameId);
		return postStandardFlagged(ServerUrls.getOnLineDevicesUrl, acct, rq, true,
				new TypeToken<ApiResponse<List<OnlineDevice>>>() {
				});
	}

	public ApiResponse verifyCellphoneCaptcha(
			String cellphoneNumber, String captcha) {
		HashMap<String, String> requestParams = new HashMap<>(10);
		requestParams.put("cellphone", cellphoneNumber);
		requestParams.put("captcha", captcha);

		return postBaseRequestFlagged(
				ServerUrls.checkPhoneCaptchaWithOutLoginUrl,
				requestParams, true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse<Void> verifyCaptchaCode(Account acct,
			String captcha, int type) {
		HashMap<String, String> params = new HashMap<>();
		params.put("captcha", captcha);
		params.put("version", AppUtil.getVersionName(context));
		params.put("type", String.valueOf(type));

		return postStandardFlagged(ServerUrls.validatePhoneCaptchaUrl, acct, params,
				true, new TypeToken<ApiResponse<Void>>() {
				});

	}

	public ApiResponse changePassword(Account acct, String newPassword) {
		HashMap<String, String> requestParams = new HashMap<>();
		requestParams.put("newPwd", newPassword);

		return postStandardFlagged(
				ServerUrls.createNewPasswordUrl, acct, requestParams,
				true, new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse<LoginInfo> queryOsType(Account acct) {
		HashMap<String, String> params = new HashMap<>();
		int qrCodeAccountPlatform = AppPreferences.getInstance()
				.getQrCodeAccountPlatform(context);
		// Zero from the preference means no platform is stored, and osType is then left out.
		if (qrCodeAccountPlatform != 0) {
			params.put("osType", Integer.toString(qrCodeAccountPlatform));
		}

		return postStandardFlagged(
				ServerUrls.sdkValidateUrl, acct, params, true,
				new TypeToken<ApiResponse<LoginInfo>>() {
				});
	}

	public ApiResponse<QrLoginInfo> queryQrLogin(Account acct, String qrValue) {
		HashMap<String, String> params = new HashMap<>();
		// With no account, only qrValue and the common fields are sent.
		if (acct != null) {
			params.put("userId", "" + acct.getUserId());
			params.put("token", acct.getToken());
		}
		params.put("qrValue", qrValue);
		return postBaseRequestFlagged(
				ServerUrls.sdkCheckQrUrl, params, true,
				new TypeToken<ApiResponse<QrLoginInfo>>() {
				});

	}

	public ApiResponse<Object> confirmQrLogin(Account acct, String qrValue) {
		HashMap<String, String> params = new HashMap<>();
		if (acct != null) {
			params.put("userId", "" + acct.getUserId());
			params.put("token", acct.getToken());
		}
		params.put("qrValue", qrValue);
		return postBaseRequestFlagged(
				ServerUrls.sdkBindLoginQrUrl, params, true,
				new TypeToken<ApiResponse<Object>>() {
				});

	}

	public ApiResponse<ActivityWmPassport> queryThirdPartyLogin(
			String code, String thirdId) {

		HashMap<String, String> requestParams = new HashMap<>();
		requestParams.put("code", code);
		requestParams.put("thirdId", thirdId);
		requestParams.put("version", AppUtil.getVersionName(context));

		Account account = CorePlatform.getInstance().getAccount(context);
		return postStandardFlagged(
				ServerUrls.activityWmBindUrl, account, requestParams, true,
				new TypeToken<ApiResponse<ActivityWmPassport>>() {
				});
	}

	public ApiResponse<ExtraInfo> queryRobotInfo() {
		HashMap<String, String> requestParams = new HashMap<>();
		return postBaseRequestFlagged(
				ServerUrls.generateQrUrl, requestParams, true,
				new TypeToken<ApiResponse<ExtraInfo>>() {
				});

	}

	public ApiResponse<ActivityWmPassport> queryActivityInfo() {
		HashMap<String, String> requestParams = new HashMap<>();
		Account acct = CorePlatform.getInstance().getAccount(context);
		if (acct != null) {
			requestParams.put("userId", Long.toString(acct.getUserId()));
			requestParams.put("token", acct.getToken());
		}
		// Goes through postBaseRequest with request type 0. The credentials are plain fields and
		// are signed with the rest.
		requestParams.put("version", AppUtil.getVersionName(context));

		return postBaseRequest(
				ServerUrls.activityWmQueryUrl, requestParams,
				new TypeToken<ApiResponse<ActivityWmPassport>>() {
				});

	}

	public String getSecretKey() {
		// App key used by signParams as the string appended before signing; read from CorePlatform
		// on every call.
		return CorePlatform.getInstance().getAppKey(context);
	}

	public ApiResponse<OrderInfo> queryOrder(long orderID) {
		HashMap<String, String> rq = new HashMap<>();
		rq.put("orderId", String.valueOf(orderID));
		// osType and platform are fixed values. systemType and network are read from two separate
		// calls to DeviceUtil.getDeviceStatus and cast to String.
		rq.put("osType", "2");
		rq.put("platform", "2");
		rq.put("systemType", (String) DeviceUtil.getDeviceStatus(context).get("dss"));
		rq.put("network", (String) DeviceUtil.getDeviceStatus(context).get("net"));
		rq.put("version", AppUtil.getVersionName(context));
		Account account = CorePlatform.getInstance().getAccount(context);
		return postStandardFlagged(ServerUrls.androidCheckChargeQrUrl, account, rq, true,
				new TypeToken<ApiResponse<OrderInfo>>() {
				});
	}

	public <T> ApiResponse<T> requestSignedNoAccount(String url, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		// Adds the robot-auth-type header and no account, with request type 0 through
		// postBaseRequestWithParams.
		return postBaseRequestWithParams(url, robotAuthHeaders(), params, clazz);
	}

	public <T> ApiResponse<T> requestPostNoAccount(String url, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		// No account and no extra headers; request type 1 through postStandardWithParams.
		return postStandard(url, (Account) null, params, clazz);
	}

	public <T> ApiResponse<T> requestWithDefaultHeaders(String url, Map<String, String> params, TypeToken<ApiResponse<T>> clazz) {
		// Robot header with request type 1, whereas requestSignedNoAccount sends the same header
		// with type 0.
		return postStandardWithParams(url, null, robotAuthHeaders(), params, clazz);
	}

	public Map<String, String> robotAuthHeaders() {
		// A new map on each call, so a caller can change the returned headers without affecting
		// later requests.
		Map<String, String> params = new HashMap<>();
		params.put("robot-auth-type", "2");
		return params;
	}
}
