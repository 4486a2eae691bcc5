/*
 * Encrypts a string with AES under a key made from a key string's bytes, and decrypts such bytes
 * back into a UTF-8 string. It also converts between bytes and Base64 text. A round trip is
 * encryptAes then encodeBase64, reversed by decodeBase64 then decryptAes with the same key. Both
 * cipher methods print the stack trace and return null when a checked crypto or encoding exception
 * occurs, so callers must check for null.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class CryptoUtils {

	public static String encodeBase64(byte[] bytes) {
		// DEFAULT inserts line breaks into longer output, unlike the NO_WRAP flag passed when
		// decoding.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static byte[] encryptAes(String raw, String key) {
		try {
			// Uses the platform default charset; the byte count must be a valid AES key length
			// such as 16, 24 or 32, or init throws InvalidKeyException and null is returned.
			byte[] keyData = key.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, "AES");

			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			return cipher.doFinal(raw.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException
				| NoSuchPaddingException
				| InvalidKeyException
				| IllegalBlockSizeException
				| BadPaddingException
				| UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}
	}

    public static byte[] decodeBase64(String str){
        return Base64.decode(str, Base64.NO_WRAP);
    }

	public static String decryptAes(byte[] encrypted, String key) {
		try {
			byte[] keyData = key.getBytes();
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyData, "AES");

			Cipher cipher= Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] bytes = cipher.doFinal(encrypted);
			return new String(bytes, "UTF-8");

		} catch (NoSuchAlgorithmException
				| NoSuchPaddingException
				| InvalidKeyException
				| IllegalBlockSizeException
				| BadPaddingException
				| UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}
	}
}
