/*
 * Computes lower-case hex MD5 of strings and files and signs request parameters with it; hash and
 * hashString are plain aliases of getMd5. Any digest failure yields "" rather than an exception.
 */
package com.wellevia.activity.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests (lower-case hex) and the request signature: md5 of "k1=v1&k2=v2...&key=<secret>"
 * over the parameters sorted by name, leaving out empty values and "sign".
 */
public class HashUtils {
    public static String hash(String s) {
        return getMd5(s);
    }

    public static String hashString(String s) {
        return getMd5(s);
    }

    public static String getMd5(String s) {
        if (s == null) return "";
        try {
            // Hashing the UTF-8 bytes means the same text gives the same digest regardless of the
            // platform's default charset.
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) return "";
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            return hex(md.digest());
        } catch (Exception e) {
            Logger.e("getFileMd5 " + e.getMessage());
            return "";
        }
    }

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural String order, upper case before lower case, and a null key
        // makes this copy throw. Example: {b=2, a=1, c="", sign=x} with key K hashes
        // "a=1&b=2&key=K".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty() || "sign".equals(e.getKey())) continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(key);
        return getMd5(sb.toString());
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xff keeps negative bytes from sign-extending, and %02x pads to two digits,
        // so -1 gives "ff" and 10 gives "0a".
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
