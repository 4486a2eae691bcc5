/*
 * Builds a request signature from the params that have non-empty String values: they are sorted by
 * key, joined as key=value with &, and prefixed by 16 characters taken from the app key. The
 * result is hashed with SHA-256 and Base64-encoded without line wrapping.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class SignUtil {

	public static final String logTag = "n";

	public static String sign(String appKey, Map params) {
		if (params == null || params.isEmpty()) {
			return "";
		}
		// Empty params, or an app key shorter than 32 characters, give an empty signature.
		if (TextUtils.isEmpty(appKey) || appKey.length() < 32) {
			LogUtil.e(logTag, "appKey can't be null or less 32!");
			return "";
		}

		// get key list and sorted
		List<String> keys = new ArrayList<>(params.keySet());
		Collections.sort(keys);

		StringBuilder srcStr = new StringBuilder();
		for (String key : keys) {
			// Keys and values must be Strings; null or empty values are skipped, so {b=2, a=1,
			// c=""} yields a=1&b=2.
			String value = (String) params.get(key);
			if (TextUtils.isEmpty(value)) {
				LogUtil.d(logTag, "SignUtil skip key=" + key + " value=" + value);
				continue;
			}

			if (srcStr.length() > 0) {
				srcStr.append("&");
			}
			srcStr.append(key).append("=").append(value);
		}
		LogUtil.d(logTag, "SignUtil srcStr=" + srcStr);

		// Takes index ranges 1-3, 10-15, 18-19 and 25-29, which is 3+6+2+5 = 16 characters.
		String keyStr = appKey.substring(1, 4) + appKey.substring(10, 16) +
				appKey.substring(18, 20) + appKey.substring(25, 30);
		byte[] digest = new byte[0];
		try {
			digest = sha256(keyStr + srcStr.toString());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// If SHA-256 is unavailable, the digest stays empty and the result is an empty string;
		// otherwise it is 44 characters.
		byte[] encode = Base64.encode(digest, Base64.NO_WRAP);
		return new String(encode, StandardCharsets.UTF_8);
	}

	private static byte[] sha256(String string) throws NoSuchAlgorithmException {
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		messageDigest.update(string.getBytes());
		return messageDigest.digest();
	}
}
