/*
 * Hashing, HMAC, hex and URL encoding helpers. fileMd5 and sha1 feed bytes into MessageDigest,
 * hmacSha1 keys HmacSHA1 with the UTF-8 bytes of the key, and encodeHex turns any digest into hex
 * text. Failures are printed and reported through a fallback return value instead of an exception.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static final char[] LOWER_HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};
    public static final char[] UPPER_HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Streams the file in 8 KB chunks and returns 32 lowercase hex characters. Returns "" if the
     * file can't be opened or read, and the stream is closed in finally even when a read fails.
     */
    public static String fileMd5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            FileInputStream fis = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                fis.close();
            }
            return CryptoUtils.toHexString(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] toUtf8Bytes(String s) {
        return s.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Returns null, not an empty array, when the algorithm or key is rejected; hex-encoding that
     * null result throws NullPointerException.
     */
    public static byte[] hmacSha1(String data, String key) {
        byte[] result = null;
        try {
            SecretKeySpec secretKey = new SecretKeySpec(toUtf8Bytes(key), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKey);
            result = mac.doFinal(toUtf8Bytes(data));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static char[] toHexChars(byte[] data) {
        return toHexChars(data, true);
    }

    public static char[] toHexChars(byte[] data, boolean lower) {
        return encodeHex(data, lower ? LOWER_HEX_DIGITS : UPPER_HEX_DIGITS);
    }

    /**
     * Output is twice the input length. Masking before the unsigned shift keeps each index in 0–15
     * despite sign extension: byte 0xAB (-85) gives (0xF0 & -85) >>> 4 = 10 → 'a' and 0x0F & -85 =
     * 11 → 'b', so "ab".
     */
    public static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        char[] out = new char[l << 1];

        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return new String(toHexChars(data));
    }

    public static String toHexString(byte[] data, boolean lower) {
        return new String(toHexChars(data, lower));
    }

    /**
     * Returns an empty array if SHA-1 is unavailable.
     */
    public static byte[] sha1(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return digest.digest(toUtf8Bytes(data));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * URLDecoder also turns '+' into a space; returns null only if UTF-8 is unsupported.
     */
    public static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String bytesToUtf8String(byte[] toDecrypt) {
        return new String(toDecrypt, Charset.forName("UTF-8"));
    }

    // Encodes spaces as %20 and '*' as %2A instead of URLEncoder's defaults
    public static String urlEncode(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return value;
            }
            StringBuilder out = new StringBuilder();
            // A limit of -1 keeps the empty pieces from leading, trailing and repeated spaces, and
            // each gap between pieces becomes %20. For example "a b" → "a%20b", " a" → "%20a" via
            // the empty first piece, "a " → "a%20" because the trailing empty piece ends the loop,
            // and "a  b" → "a%20%20b". Null or empty input is returned unchanged.
            String[] split = value.split(" ", -1);
            for (int i = 0, length = split.length; i < length; i++) {
                if (i == 0 && "".equals(split[i])) {
                    out.append("%20");
                    continue;
                }
                if (length > 1 && i == length - 1 && "".equals(split[i])) {
                    break;
                }
                out.append(URLEncoder.encode(split[i], "UTF-8"));
                if (i != length - 1) {
                    out.append("%20");
                }
            }
            // URLEncoder leaves '*' as is, so it is replaced here, after encoding; a literal "%2A"
            // in the input was already encoded to "%252A".
            return out.toString().replaceAll("\\*", "%2A");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
}
