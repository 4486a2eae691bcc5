/*
 * Collects signing and hashing helpers for HTTP requests: hex and MD5 helpers over Md5Utils, AES
 * wrappers over AesUtils, a timestamp-based sign header and parameter-map signatures. The private
 * encryptWithHMAC and encryptWithMD5 feed only the map overload of signRequest. getRequestHeader
 * builds its header from the single-key overload, which runs encryptByAES and then Md5Utils.
 */
package com.obrevo.utils

import android.text.TextUtils
import androidx.annotation.Keep
import crypto.AesUtils
import crypto.Md5Utils
import app.codec.keyframe.StringConcat
import com.obrevo.utils.log.WLLog
import java.io.IOException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

@Keep
object WLCGSignUtils {
    const val SIGN_METHOD_MD5 = "md5"
    const val SIGN_METHOD_HMAC = "hmac"
    private const val CHARSET_UTF8 = "utf-8"

    private val TAG = WLCGTAGUtils.buildLogTAG("ConfigUtils")

    @JvmStatic
    fun byteArrayToHexString(bytes: ByteArray?): String {
        return Md5Utils.toHexString(bytes)
    }
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    @JvmStatic
    fun decryptByAES(content: String, encryptKey: String?, encryptMode: Int, base64Mode: Int
    ): String {
        // Unlike encryptByAES, this does not catch failures, so they reach the caller as the
        // declared exceptions.
        return AesUtils.decrypt(content, encryptKey ?: "", encryptMode, base64Mode)
    }
    @JvmStatic
    fun encryptByAES(
        content: String,
        encryptKey: String?,
        encryptMode: Int,
        base64Mode: Int
    ): String {
        try {
            // Any exception is printed and the method returns an empty string instead of throwing.
            return AesUtils.encrypt(content, encryptKey ?: "", encryptMode, base64Mode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @Throws(IOException::class)
    private fun encryptWithHMAC(data: String, secret: String): ByteArray {
        try {
            val signingKey: Key = SecretKeySpec(secret.toByteArray(Charset.forName(CHARSET_UTF8)), "HmacMD5")
            val mac: Mac = Mac.getInstance(signingKey.algorithm)
            mac.init(signingKey)
            return mac.doFinal(data.toByteArray(Charset.forName(CHARSET_UTF8)))
        } catch (e: GeneralSecurityException) {
            // Wrapping GeneralSecurityException in IOException lets signRequest declare a single
            // checked exception.
            throw IOException(e.toString())
        }

    }

    @Throws(IOException::class)
    private fun encryptWithMD5(data: String): ByteArray {
        try {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            return md5.digest(data.toByteArray(Charset.forName(CHARSET_UTF8)))
        } catch (e: GeneralSecurityException) {
            throw IOException(e.toString())
        }

    }
    @JvmStatic
    fun getRequestHeader(signKey: String): Map<String, String> {
        val result: MutableMap<String, String> = HashMap()
        // Each call signs with a fresh timestamp, so two headers built for the same key differ.
        result["sign"] = signRequest(signKey)
        return result
    }
    @JvmStatic
    fun md5EncodeContent(content: String): String {
        // Appends the fixed sign key before hashing, so the digest differs from md5FromContent for
        // the same input.
        return Md5Utils.md5Hex(content + "YOUR_SIGN_KEY")
    }
    @JvmStatic
    fun md5FromContent(content: String?): String {
        // Null and empty input both log an error and give an empty string rather than a digest.
        if (TextUtils.isEmpty(content)) {
            WLLog.e(TAG, "gen md5 error:str is empty!!!")
            return ""
        }
        return Md5Utils.md5Hex(content!!)
    }

    @JvmStatic
    fun signRequest(signKey: String): String {
        // The current time in milliseconds goes into the AES input and is also passed with the
        // digest to StringConcat.concat, so the result changes every millisecond.
        val score = System.currentTimeMillis().toString()
        val res = encryptByAES((signKey + score + "YOUR_SIGN_KEY"), null, 2, 10)
        // The MD5 hex digest of the ciphertext followed by two fixed suffixes.
        val calculator = Md5Utils.md5Hex(res
                + "YOUR_SIGN_KEY"
                + "Example Org")
        return StringConcat.concat(calculator, score)
    }

    @JvmStatic
    @Throws(IOException::class)
    fun signRequest(
        params: Map<String, String?>,
        secret: String,
        signMethod: String
    ): String {
        val keys: Set<String> = params.keys
        val paramNames: Array<String> = keys.toTypedArray()
        // Names are sorted in natural String order so that the signature does not depend on map
        // iteration order.
        Arrays.sort(paramNames)

        val paramNameSorted: MutableList<String> = paramNames.toMutableList()
        val bytes: ByteArray
        val signNameValueString = StringBuilder()
        if (signMethod == WLCGSignUtils.SIGN_METHOD_MD5) {
            signNameValueString.append(secret)
        }
        for (paramName in paramNameSorted) {
            val paramValue: String? = params[paramName]
            // A pair is skipped when WLCGStringUtils.isNotEmpty rejects its name or its value.
            if (WLCGStringUtils.isNotEmpty(paramName) && WLCGStringUtils.isNotEmpty(paramValue)) {
                signNameValueString.append(paramName).append(paramValue)
            }
        }
        if (signMethod == WLCGSignUtils.SIGN_METHOD_HMAC) {
            val signBaseString = signNameValueString.toString()
            // HMAC mode keys HmacMD5 with the secret and signs the concatenated pairs alone; for
            // params {b=2, a=1} that input is "a1b2".
            bytes = encryptWithHMAC(signBaseString, secret)
        } else if (signMethod == WLCGSignUtils.SIGN_METHOD_MD5) {
            // MD5 mode wraps the pairs in the secret on both sides: with secret s and params {b=2,
            // a=1}, the hashed string is "sa1b2s".
            signNameValueString.append(secret)
            val signBaseString = signNameValueString.toString()
            bytes = encryptWithMD5(signBaseString)
        } else {
            // Any other method name fails here, after the base string is built but before any
            // hashing.
            throw IOException("not support signMethod:$signMethod")
        }
        return Md5Utils.toHexString(bytes).uppercase(Locale.getDefault())
    }

    fun md5FromByteArray(contentBytes: ByteArray?): String {
        var result = ""
        // Null input logs an error and returns an empty string; digest failures are printed and
        // also leave the result empty.
        if (contentBytes == null) {
            WLLog.e(TAG, "gen md5 error:data is null!!!")
            return result
        }
        try {
            val md5: MessageDigest = MessageDigest.getInstance("MD5")
            result = Md5Utils.toHexString(md5.digest(contentBytes))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
