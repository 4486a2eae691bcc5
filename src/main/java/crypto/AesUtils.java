package crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) over UTF-8 text. The 128-bit key is the MD5 digest of the key text;
 * the cipher text travels as Base64 with base64Mode as android.util.Base64 flags
 * (0 default, 10 = NO_WRAP | URL_SAFE). encryptMode names which key text the caller chose
 * (WLCGSDKConstants.EncryptMode); the cipher itself is the same for every mode.
 */
public class AesUtils {

    public static String encrypt(String content, String key, int encryptMode, int base64Mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        byte[] data = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, base64Mode);
    }

    public static String decrypt(String content, String key, int encryptMode, int base64Mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        byte[] data = cipher.doFinal(Base64.decode(content, base64Mode));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec keyOf(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
