/*
 * Supplies device details: the model name with spaces removed, the OS release string, and
 * identifier lookups that return empty strings.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.os.Build;

public abstract class DeviceUtils2 {

	/**
	 * Ignores the context and always returns an empty string, as getAndroidId also does.
	 */
	public static String getImei(Context context) {
        return "";
	}

	public static String getAndroidId(Context context) {
        return "";
	}

	/**
	 * 获取手机设备型号（去掉空格），为 null 时返回 "unknown"
	 */
	public static String getModel() {
		// For example, "Pixel 7 Pro" becomes "Pixel7Pro"; getModelNoSpaces gives the same result.
		String model = Build.MODEL;
		if (model != null) {
			model = model.replaceAll(" ", "");
		}
		if (model == null) {
			model = "unknown";
		}

		return model;
	}
	/**
	 * 获取手机设备型号（去掉空格），为 null 时返回 "unknown"
	 */
	public static String getModelNoSpaces() {
		String model = Build.MODEL;
		if (model != null) {
			model = model.replaceAll(" ", "");
		}
		if (model == null) {
			model = "unknown";
		}

		return model;
	}

	/**
	 * 获取手机系统版本 eg: "5.5.1"
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
