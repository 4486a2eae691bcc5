package com.brimemex.fatigue.util;

import com.brimemex.onesdk.onesdkcore.util.CryptoUtils;

/**
 * Base64 and AES of the extension APIs: the project's OneSDK CryptoUtils under the names the
 * callers use.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static byte[] decode(String base64) {
        return CryptoUtils.decodeBase64(base64);
    }

    public static String decrypt(byte[] encrypted, String key) {
        return CryptoUtils.decryptAes(encrypted, key);
    }
}
