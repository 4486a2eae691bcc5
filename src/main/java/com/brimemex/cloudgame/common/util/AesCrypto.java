/*
 * AES in CBC mode with PKCS7 padding, using the UTF-8 bytes of the caller's key and one fixed IV
 * for both directions. Any failure is printed and turned into null, so callers must check the
 * result.
 */
package com.brimemex.cloudgame.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static final String DEFAULT_IV = "PwrdCloudGame000";

    @Nullable
    public static String decrypt(@NonNull byte[] encrypted, @NonNull String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // The IV bytes come from the platform default charset and must be 16 long for CBC.
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(DEFAULT_IV.getBytes()));
            byte[] original = cipher.doFinal(encrypted);

            // Decodes with the platform default charset while encrypt uses UTF-8; on Android the
            // default is UTF-8, so the two match.
            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    @Nullable
    public static byte[] encrypt(@NonNull String plainText, @NonNull String key) {
        try {
            byte[] raw = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(DEFAULT_IV.getBytes()));

            return cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
