package com.wellevia.android.library.crashsdk.utils;

/**
 * Object names for uploads: lower-case hex SHA-1 of the text.
 */
public class HashUtils {
    public static String hash(String text) {
        byte[] digest = CryptoUtils.sha1(text);
        return digest == null ? "" : CryptoUtils.toHexString(digest);
    }
}
