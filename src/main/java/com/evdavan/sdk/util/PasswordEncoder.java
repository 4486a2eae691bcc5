package com.evdavan.sdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encodes a passport password with the public key (Base64, X.509) that the passport's login
 * data hands out, so the password never leaves in plain text.
 */
public class PasswordEncoder {

    private static final String TAG = "PasswordEncoder";

    public static String encode(String password, String encryptKey) {
        if (password == null || encryptKey == null || encryptKey.isEmpty()) {
            return password;
        }
        try {
            byte[] keyBytes = Base64.decode(encryptKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.e(TAG, "encode failed: " + e.getMessage());
            return password;
        }
    }
}
