/*
 * Public facade over DeviceUniqueIdManager and CacheUtils. Each id lookup logs the call, obtains a
 * DeviceIdFetchResult and logs its source and a masked value, then returns only the string, which
 * is empty when no id was found. The callback overloads run the async chain, which first requests
 * an ad id. The deprecated listener variants adapt to that chain, and one of them defaults to
 * MAIN_LAND.
 */
package com.wellevia.framework.base.device;

import android.content.Context;

import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.log.LogFormatter;
import com.wellevia.framework.base.log.SdkLogger;
import com.wellevia.framework.base.utils.CacheUtils;

/**
 * <p>
 * 设备工具类
 */
public final class DeviceUtils {

	public interface OnGetDeviceUUIDCallback {
		void onResult(String value);
	}

	@Deprecated
	public static void setSdkType(Context context, String sdkType) {
		// SDK type is ignored.
	}

	/**
	 * Reads only stored ids (cloud, ndid, file) and may return empty. Unlike getDeviceUUID_v2, it
	 * never generates a random id.
	 */
	public static String getDeviceUUID(Context context) {
		SdkLogger.logCall("getDeviceUUID");
		DeviceIdFetchResult result = DeviceUniqueIdManager.getDeviceUUIDResult(context);
		logResult("getDeviceUUID", result);
		return result.getValue();
	}

	public static void getDeviceUUID(Context context, final BaseframeworkAccessType accessType, final OnGetDeviceUUIDCallback callback) {
		// The name is read once here for the log line written when the async result arrives.
		final String accessTypeName = accessType.name();
		SdkLogger.logCall("getDeviceUUIDAsync", "accessType", accessType.name());
		DeviceUniqueIdManager.getDeviceUUIDAsyncResult(context, accessType, new DeviceUniqueIdManager.OnFetchDeviceIdCallback() {
			@Override
			public void onResult(DeviceIdFetchResult result) {
				logResult("getDeviceUUIDAsync", result, "accessType", accessTypeName);
				callback.onResult(result.getValue());
			}
		});
	}

	@Deprecated
	public static void getDeviceUUID(Context context, final BaseframeworkAccessType accessType, final MiitSDKListener miitSDKListener) {
		getDeviceUUID(context, accessType, new OnGetDeviceUUIDCallback() {
			@Override
			public void onResult(String value) {
				miitSDKListener.onMiitSDKFinishValidation(value);
			}
		});
	}

	@Deprecated
	public static void getDeviceUUID(Context context, final MiitSDKListener miitSDKListener) {
		getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new OnGetDeviceUUIDCallback() {
			@Override
			public void onResult(String value) {
				miitSDKListener.onMiitSDKFinishValidation(value);
			}
		});
	}

	/**
	 * May generate and persist a random id when no stored or cached id exists. Later calls then
	 * find that id in the ndid cache.
	 */
	public static String getDeviceUUID_v2(Context context) {
		SdkLogger.logCall("getDeviceUUID_v2");
		DeviceIdFetchResult result = DeviceUniqueIdManager.getDeviceUUIDV2Result(context);
		logResult("getDeviceUUID_v2", result);
		return result.getValue();
	}

	/**
	 * With no adId or afId, this goes from the cached OAID straight to the v2 chain.
	 */
	public static String getDfgaUdid(Context context) {
		return getDfgaUdid(context, null, null);
	}

	public static String getDfgaUdid(Context context, String adId, String afId) {
		SdkLogger.logCall("getDfgaUdid");
		DeviceIdFetchResult result = DeviceUniqueIdManager.getDfgaUdidResult(context, adId, afId);
		logResult("getDfgaUdid", result);
		return result.getValue();
	}

	@Deprecated
	public static String getMiitOAID(Context context) {
		return getOAID(context);
	}

	/**
	 * 获取OAID
	 */
	public static String getOAID(Context context) {
		return CacheUtils.getMiitOAID(context);
	}

	/**
	 * 获取VAID
	 */
	public static String getVAID(Context context) {
		return CacheUtils.getMiitVAID(context);
	}

	/**
	 * 设置调试模式
	 */
	public static void setDebug(boolean debug) {
		SdkLogger.setEnabled(debug);
	}

	/**
	 * Builds the key-value array with the extra pairs first, then source and masked value.
	 * Example: one extra pair gives 2 + 4 = 6 slots: accessType, its name, "source", the source,
	 * "value", the masked id.
	 */
	private static void logResult(String methodName, DeviceIdFetchResult result, String... extraKeyValues) {
		if (result == null) {
			SdkLogger.logResult(methodName, false, "source", "none");
			return;
		}
		String[] keyValues = new String[4 + (extraKeyValues == null ? 0 : extraKeyValues.length)];
		int index = 0;
		if (extraKeyValues != null) {
			System.arraycopy(extraKeyValues, 0, keyValues, index, extraKeyValues.length);
			index += extraKeyValues.length;
		}
		keyValues[index++] = "source";
		keyValues[index++] = result.getSource();
		keyValues[index++] = "value";
		keyValues[index] = LogFormatter.mask(result.getValue());
		SdkLogger.logResult(methodName, result.isSuccess(), keyValues);
	}

	/**
	 * 设置 OAID 来源
	 *
	 * @param oaidSource OAID 来源
	 */
	public static void setOAIDSource(OAIDSourceType oaidSource) {
		// oaidSource must not be null, since its name is read for logging before it is stored.
		SdkLogger.logCall("setOAIDSource", "sourceType", oaidSource.name());
		CacheUtils.setOAIDSource(oaidSource);
	}
}
