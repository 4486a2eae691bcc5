/*
 * Both signers hex-encode their raw result with toHex; any exception inside them, a null input
 * included, returns an empty string instead of throwing.
 */
package com.brimemex.cloudgame.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signatures: MD5 of the joined values (digest) and HMAC-SHA256 with the client secret
 * (hmacSign), both as lower-case hex.
 */
public class DigestUtil {

  public static String digest(String text) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      return "";
    }
  }

  public static String hmacSign(byte[] data, String secret) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      return toHex(mac.doFinal(data));
    } catch (Exception e) {
      return "";
    }
  }

  private static String toHex(byte[] bytes) {
    StringBuilder builder = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      // The mask after the shift drops sign-extended bits: byte 0xA5 is -91, -91 >> 4 is -6, and
      // -6 & 0xf is 10, giving "a" then "5".
      builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
    }
    return builder.toString();
  }
}
