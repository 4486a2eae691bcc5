/*
 * Turns text into a lower-case hex digest: digest uses MD5 and hash uses SHA-256. Both go through
 * hex, which treats null text as empty and turns any failure into an empty string.
 */
package com.wellevia.dfga.sdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests as lower-case hex: MD5 for request and event signatures, SHA-256 for generated ids.
 */
public class DigestUtils {

    public static String digest(String text) {
        return hex("MD5", text);
    }

    public static String hash(String text) {
        return hex("SHA-256", text);
    }

    private static String hex(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff stops negative bytes from sign-extending, so byte -1 prints
                // "ff" and byte 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
