package com.wellevia.dfga.sdk.utils;

/**
 * The "key" header of upload requests: a digest of the timestamp, salt and body length.
 */
public class SignUtils {
    public static String sign(String text) {
        return DigestUtils.digest(text);
    }
}
