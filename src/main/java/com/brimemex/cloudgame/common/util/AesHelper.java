/*
 * Wraps AesCrypto with a key taken from the last 16 characters of a longer string and turns every
 * failure into an empty result.
 */
package com.brimemex.cloudgame.common.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class AesHelper {
  public static String getKeySuffix(@Nullable String key) {
    if (!TextUtils.isEmpty(key) && key.length() >= 16) {
      // For a 20-character key this keeps characters 4 to 19; null or fewer than 16 characters
      // give an empty suffix.
      return key.substring(key.length() - 16);
    }

    return "";
  }

  public static String decryptString(@Nullable String key, byte[] responseBody) {
    if (responseBody == null || responseBody.length == 0) {
      return "";
    }

    String decrypted = AesCrypto.decrypt(responseBody, getKeySuffix(key));
    // A null from AesCrypto becomes an empty string.
    if (TextUtils.isEmpty(decrypted)) {
      return "";
    }

    return decrypted;
  }

  public static byte[] encryptString(@Nullable String key, @Nullable String plainText) {
    if (TextUtils.isEmpty(plainText)) {
      return new byte[0];
    }

    byte[] encrypted = AesCrypto.encrypt(plainText, getKeySuffix(key));
    if (encrypted == null) {
      return new byte[0];
    }

    return encrypted;
  }
}
