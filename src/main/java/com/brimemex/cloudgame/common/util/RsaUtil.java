/*
 * RSA helpers using PKCS#1 v1.5 padding, with Base64-encoded keys and payloads. Each method
 * decodes the key, builds a Cipher and passes the bytes through doFinalInBlocks. That method
 * splits input longer than one block into chunks and concatenates the results. The block sizes are
 * fixed, so they fit only a 1024-bit key. decryptByPublicKey reverses encryptByPrivateKey.
 */
package com.brimemex.cloudgame.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

  /**
   * 128 bytes is one ciphertext block for a 1024-bit modulus. 117 is that minus the 11 bytes
   * PKCS#1 v1.5 padding needs, which is the most plaintext one block can carry.
   */
  public static final int DECRYPT_BLOCK_SIZE = 128;
  public static final int ENCRYPT_BLOCK_SIZE = 117;
  public static final String TAG = "RSACoder";
  public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

  public static String decryptByPublicKey(String data, String keyStr) throws Exception {
    try {
      // Flag 0 equals Base64.DEFAULT, the same decoding used for the data below.
      byte[] publicKeyData = Base64.decode(keyStr, 0);
      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
      RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyData));
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, publicKey);

      byte[] encryptedData = Base64.decode(data, Base64.DEFAULT);
      //分段解密
      byte[] decryptedData = doFinalInBlocks(cipher, encryptedData, DECRYPT_BLOCK_SIZE);
      // The decrypted bytes are read as UTF-8, matching how the encrypt methods turn text into
      // bytes.
      return new String(decryptedData, "UTF-8");
    } catch (NoSuchAlgorithmException keyFactory) {
      throw new Exception("无此算法", keyFactory);
    } catch (InvalidKeySpecException keyFactory) {
      throw new Exception("公钥非法", keyFactory);
    }
  }

  public static byte[] doFinalInBlocks(Cipher cipher, byte[] data, int blockSize) throws Exception {
    // Input that fits in one block is processed with a single doFinal call.
    if (data.length <= blockSize) {
      return cipher.doFinal(data);
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      int offset = 0;
      while (offset < data.length) {
        int remaining = data.length - offset;
        // The last chunk takes whatever remains. For example, 300 bytes with block size 117 give
        // chunks of 117, 117 and 66, which encrypt to three 128-byte blocks.
        if (offset + blockSize >= data.length) {
          remaining = data.length - offset;
        } else {
          remaining = blockSize;
        }
        byte[] block = cipher.doFinal(data, offset, remaining);
        out.write(block);
        offset += blockSize;
      }
      return out.toByteArray();
    } finally {
      try {
        out.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * 私钥加密
   * 1、Base64解码 得到密钥字节流
   * 2、字节流 生成 PKCS8EncodedKeySpec
   * 3、PKCS8EncodedKeySpec 生成 PrivateKey
   * 4、PrivateKey 加密
   *
   * @param data     待加密字符串
   * @param keyInput 私钥字符串
   * @return 加密后的字符串
   */
  public static String encryptByPrivateKey(String data, String keyInput) throws Exception {
    // 解码私钥字符串
    byte[] keyBytes = Base64.decode(keyInput, Base64.DEFAULT);
    // 生成私钥规范
    PKCS8EncodedKeySpec keySpecPrivate = new PKCS8EncodedKeySpec(keyBytes);
    // 生成私钥
    PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(keySpecPrivate);
    // RSA非对称加密算法对象
    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
    // 初始化加密算法为加密模式，并指定使用的Key
    cipher.init(Cipher.ENCRYPT_MODE, privateKey);
    // 加密后字节数组
    byte[] encryptBytes = doFinalInBlocks(cipher, data.getBytes(StandardCharsets.UTF_8), ENCRYPT_BLOCK_SIZE);
    // 返回Base64字符串
    return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
  }

  /**
   * 公钥加密
   * 1、Base64解码 得到密钥字节流
   * 2、字节流 生成 X509EncodedKeySpec
   * 3、X509EncodedKeySpec 生成 公钥publicKey
   * 4、生成 Cipher
   * 5、设置Cipher 工作模式 和 公钥publicKey
   * 6、加密
   *
   * @param data     待加密字符串
   * @param keyInput 公钥字符串
   * @return 加密后的字符串
   */
  public static String encryptByPublicKey(String data, String keyInput) {
    try {
      // 转换待加密字符串
      byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
      // 解码公钥字符串
      byte[] keyBytes = Base64.decode(keyInput, Base64.DEFAULT);
      // 生成 X509EncodedKeySpec
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
      // X509EncodedKeySpec生成公钥
      RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(keySpec);
      // RSA非对称加密
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      // 设置Cipher工作加密模式和公钥
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      byte[] cipherBytes = doFinalInBlocks(cipher, dataBytes, ENCRYPT_BLOCK_SIZE);
      //返回Base64字符串
      return Base64.encodeToString(cipherBytes, Base64.DEFAULT);
    } catch (Exception e) {
      // This is logged only when Logger2 logging is enabled. Any failure, including a bad key or
      // null data, yields an empty string instead of an exception.
      Logger2.logErrorWithThrowable(TAG, "encryptByPublicKey: ", e);
    }
    return "";
  }
}
