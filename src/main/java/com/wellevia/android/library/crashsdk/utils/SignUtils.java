/*
 * Hashes the UTF-8 bytes of the text and hex-encodes them through CryptoUtils; any failure gives
 * "".
 */
package com.wellevia.android.library.crashsdk.utils;

import java.security.MessageDigest;

/**
 * Request signature: lower-case hex MD5 of the text.
 */
public class SignUtils {
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return CryptoUtils.toHexString(md.digest(CryptoUtils.toUtf8Bytes(text)));
        } catch (Exception e) {
            return "";
        }
    }
}
