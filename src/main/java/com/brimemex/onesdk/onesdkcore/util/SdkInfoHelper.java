/*
 * Wraps SDKInfoSyncAPI lookups of app key, app id, channel and core domains so that any exception
 * or error becomes a fallback value. It also sets the channel from a JSON asset keyed by channel
 * number.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class SdkInfoHelper {

	/**
	 * Expects oneSDKUchannel.json to hold a JSON object keyed by channel numbers as text; uchannel
	 * 7 looks up key "7". Returns "" when the file is missing or unparsable, the key is absent, or
	 * the value is not a primitive.
	 */
	@SuppressWarnings("ConstantConditions")
	private static String readUchannelFromAssets(Context context, int uchannel) {

		AssetManager am = context.getAssets();

		InputStream is = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader br = null;
		JsonObject uchannelJson = null;
		try {
			is = am.open("oneSDKUchannel.json");
			String key = String.valueOf(uchannel);

			inputStreamReader = new InputStreamReader(is);
			br = new BufferedReader(inputStreamReader);

			JsonParser parser = new JsonParser();
			uchannelJson = parser.parse(br).getAsJsonObject();
			return uchannelJson.has(key) ? uchannelJson.get(key).getAsString() : "";
		} catch (Exception|Error e) {
			return "";
		} finally {
			//noinspection EmptyCatchBlock
			try {
				// Closing the BufferedReader also closes the wrapped reader and stream; is is
				// closed on its own in case the readers were never created.
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
			}
			//noinspection EmptyCatchBlock
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
		}

	}

	public static void applyUchannel(Context context, int uchannel) {
		try {
			Context context2 = context.getApplicationContext();
			String uchannelText = readUchannelFromAssets(context2, uchannel);
			// When the asset lookup fails, the channel is still set, to an empty string; only
			// throwables raised here are ignored.
			SDKInfoSyncAPI.Input.setUchannel(uchannelText);
		} catch (Exception|Error ignored) {

		}
	}

	public static String getAppKey(Context context) {
		try {
			return SDKInfoSyncAPI.getAppKey(context);
		} catch (Exception|Error e) {
			return "";
		}
	}

	public static String getUchannel() {
		try {
			return SDKInfoSyncAPI.getUchannel();
		} catch (Exception|Error e) {
			return "";
		}
	}

	public static int getAppIdAsInt(Context context) {
		try {
			String appId = SDKInfoSyncAPI.getAppId(context);
			try {
				// "1234" gives 1234; a null or non-numeric id such as "abc" gives 0.
				return Integer.parseInt(appId);
			} catch (Exception e) {
				return 0;
			}
		} catch (Exception|Error e) {
			return 0;
		}
	}

	public static String[] getCoreDomains(Context context) {
		try {
			String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "oneSdk",
					"coreDomain");
			return domains;
		} catch (Exception|Error e) {
			// Returns null, not an empty array, when the lookup fails.
			return null;
		}
	}
}
