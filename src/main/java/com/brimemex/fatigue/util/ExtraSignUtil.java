package com.brimemex.fatigue.util;

import java.util.Map;

/**
 * Signature of requests that carry an extra JSON block; the same scheme as SignUtil.
 */
public final class ExtraSignUtil {
    private ExtraSignUtil() {
    }

    public static String sign(String key, Map params) {
        return SignUtil.sign(key, params);
    }
}
