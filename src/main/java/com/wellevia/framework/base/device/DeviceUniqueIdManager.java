/*
 * Resolves a device id by trying sources in a fixed order: a cloud id read reflectively, the
 * cached ndid, an id stored in a file, then cached ad ids, and finally a random UUID that is
 * persisted for later calls. The async entry point first asks OaidManager for an ad id and caches
 * it under a key chosen by access type. It then runs the same v2 chain, so a fresh OAID or ADID
 * can take part.
 */
package com.wellevia.framework.base.device;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.cloud.info.DeviceInfo;
import com.wellevia.framework.base.TextValidator;
import com.wellevia.framework.base.ad.AdConstants;
import com.wellevia.framework.base.ad.AdIdCallback;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.ad.OaidManager;
import com.wellevia.framework.base.log.SdkLogger;
import com.wellevia.framework.base.utils.CacheUtils;

import java.lang.reflect.Method;
import java.util.UUID;

class DeviceUniqueIdManager {

	public interface OnFetchDeviceIdCallback {
		void onResult(DeviceIdFetchResult result);
	}

	public DeviceUniqueIdManager() {
	}

	public static void getDeviceUUIDAsyncResult(final Context context, final BaseframeworkAccessType accessType,
			final OnFetchDeviceIdCallback callback) {
		OaidManager.getInstance().requestOaidAsync(context, accessType, new AdIdCallback() {
			@Override
			public void onResult(AdIdResult result) {
				// APP and MAIN_LAND results go to the OAID key and OVERSEA results to the ADID
				// key, both read by getDeviceUUIDV2Result. Any other access type caches nothing,
				// and the id is stored without an emptiness check.
				if (accessType == BaseframeworkAccessType.APP || accessType == BaseframeworkAccessType.MAIN_LAND) {
					CacheUtils.setMiitOAID(context, result.getId());
				}

				if (accessType == BaseframeworkAccessType.OVERSEA) {
					CacheUtils.setAdid(context, result.getId());
				}
				SdkLogger.logStep("getOaidAsync", "result", result.toString());
				callback.onResult(getDeviceUUIDV2Result(context));
			}
		});
	}

	/**
	 * getDid is static and called reflectively, so a missing or failing cloud method falls through
	 * to the local sources.
	 */
	public static DeviceIdFetchResult getDeviceUUIDResult(Context context) {
		String deviceId = null;
		try {
			Method method = DeviceInfo.class.getMethod("getDid");
			deviceId = (String) method.invoke(null);
		} catch (Exception ignored) {
		}
		if (!TextUtils.isEmpty(deviceId)) {
			return DeviceIdFetchResult.direct(deviceId, "cloud");
		}

		String ndid = CacheUtils.getNdid(context);
		if (!TextUtils.isEmpty(ndid)) {
			return DeviceIdFetchResult.direct(ndid, "sp ndid");
		}

		String deviceIdInFile = CacheUtils.readDeviceId(context);
		if (!TextUtils.isEmpty(deviceIdInFile)) {
			// Copying the file id into the ndid cache lets later calls return at the "sp ndid"
			// step.
			CacheUtils.setNdid(context, deviceIdInFile);
			return DeviceIdFetchResult.direct(deviceIdInFile, "sd ndid");
		}

		return DeviceIdFetchResult.failure("none");
	}

	public static DeviceIdFetchResult getDeviceUUIDV2Result(Context context) {
		DeviceIdFetchResult cloudOrLocalDeviceId = getDeviceUUIDResult(context);
		if (cloudOrLocalDeviceId.isSuccess()) {
			return cloudOrLocalDeviceId;
		}

		String adid = CacheUtils.getAdid(context);
		String oaid = CacheUtils.getMiitOAID(context);
		String finalId;
		String source;
		// ADID takes priority over OAID, and a value equal to AdConstants.DEFAULT_VALUE counts as
		// absent. Example: an empty adid and an oaid of "abc" give finalId "abc" with source "sp
		// oaid" before the validity check.
		if (!TextUtils.isEmpty(adid) && !AdConstants.DEFAULT_VALUE.equals(adid)) {
			finalId = adid;
			source = "sp adid";
		} else if (!TextUtils.isEmpty(oaid) && !AdConstants.DEFAULT_VALUE.equals(oaid)) {
			finalId = oaid;
			source = "sp oaid";
		} else {
			finalId = "";
			source = "random";
		}

		// An id that TextValidator.checkInvalid flags is replaced by a random UUID with its dashes
		// removed, 36 minus 4, giving 32 hex characters.
		if (TextValidator.checkInvalid(finalId)) {
			finalId = UUID.randomUUID().toString().replace("-", "");
			source = "random";
		}
		// Saving to both the file and the ndid cache keeps the chosen id stable, whether random or
		// not: later lookups find it at the ndid step.
		saveDeviceIdIfNeeded(context, finalId);
		return DeviceIdFetchResult.direct(finalId, source);
	}

	/**
	 * Prefers the cached OAID, then the caller's adId, then afId, before falling back to the full
	 * v2 chain. Unlike v2, these three are returned without being saved or passed through
	 * TextValidator.
	 */
	public static DeviceIdFetchResult getDfgaUdidResult(Context context, String adId, String afId) {
		String oaid = CacheUtils.getMiitOAID(context);
		if (!TextUtils.isEmpty(oaid) && !AdConstants.DEFAULT_VALUE.equals(oaid)) {
			return DeviceIdFetchResult.direct(oaid, "oaid");
		}
		if (!TextUtils.isEmpty(adId)) {
			return DeviceIdFetchResult.direct(adId, "adId");
		}
		if (!TextUtils.isEmpty(afId)) {
			return DeviceIdFetchResult.direct(afId, "afId");
		}
		return getDeviceUUIDV2Result(context);
	}

	private static void saveDeviceIdIfNeeded(Context context, String deviceId) {
		// An empty id is never saved.
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}
		CacheUtils.saveDeviceId(context, deviceId);
		CacheUtils.setNdid(context, deviceId);
	}
}
