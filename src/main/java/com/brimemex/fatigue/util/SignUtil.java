package com.brimemex.fatigue.util;

import java.util.Map;

/**
 * Request signature of the anti-addiction and extension APIs: the same scheme as OneSDK's.
 */
public final class SignUtil {
    private SignUtil() {
    }

    public static String sign(String key, Map params) {
        return com.brimemex.onesdk.onesdkcore.util.SignUtil.sign(key, params);
    }
}
