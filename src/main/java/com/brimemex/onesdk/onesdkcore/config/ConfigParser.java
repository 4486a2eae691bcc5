/*
 * Loads an encrypted JSON config from the app's assets and turns it into a map of Param objects.
 * readConfigFileName reads the asset as text, Base64-decodes and AES-decrypts it with a value
 * taken from the app key, parses the JSON, and stores what the subclass's readParams returns for
 * getParams.
 */
package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.CryptoUtils;
import com.brimemex.onesdk.onesdkcore.util.IoUtils;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigParser implements IProguard {
    private Context mContext;
    /**
     * Stays null until a non-empty file is read; an empty or unreadable file leaves the previous
     * value in place.
     */
    private HashMap<String, Param> mParams;

    private static final String TAG = "ConfigParser";

    public ConfigParser(Context context) {
        mContext = context;
    }

    /**
     * 读取assets目录下指定文件名称的配置文件
     * @param fileName assets中的配置文件名
     */
    public void readConfigFileName(String fileName) throws JSONException {
        String fileString = readFile(fileName);
        readConfig(fileString);
    }

    public HashMap<String, Param> getParams() {
        return mParams;
    }

    public abstract HashMap<String, Param> readParams(JSONObject jsonObject) throws JSONException;

    private String readFile(String fileName) {
        try {
            return IoUtils.readToString(mContext.getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any IOException yields null, which readConfig treats like an empty file.
        return null;
    }

    private void readConfig(String preDecode) throws JSONException {
        if (TextUtils.isEmpty(preDecode)) {
            LogUtil.d(TAG, "preDecode = NUll");
            return;
        }
        LogUtil.d(TAG, "File str: " + preDecode);
        String decode = decodeFromString(preDecode);
        LogUtil.d(TAG, "File raw: " + decode);
        // Text that is not valid JSON throws JSONException here, before mParams changes.
        JSONObject jsonObject = new JSONObject(decode);
        mParams = readParams(jsonObject);
    }

    /**
     * 用appKey的后16位解密Base64编码的配置内容
     */
    private String decodeFromString(String s) {
        String key = OneSDKCore.getInstance().getAppKey();
        // The app key needs at least 16 characters or substring throws; a 32-character key gives
        // characters 16 to 31.
        String iv = key.substring(key.length() - 16, key.length());
        return CryptoUtils.decryptAes(CryptoUtils.decodeBase64(s), iv);
    }
}
