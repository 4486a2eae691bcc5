/*
 * Reports each step of the CD-key flow as an analytics event. Every method first writes a log line
 * under the tag "FatiguePlatform". It then puts its arguments as strings into a map and passes the
 * map to DfgaPlatform.uploadEvent, together with the application context, the fixed value 12 and
 * an event name. The single enum constant holds no state, so the methods can be called in any
 * order. The context must not be null, since each method calls getApplicationContext on it. Two
 * event names are each sent by two different methods.
 */
package com.brimemex.fatigue.cdkey;

import android.content.Context;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：cdkey上报事件
 */
public enum CdkeyEventReporter {
    /**
     * The only instance; callers reach every method through CdkeyEventReporter.INSTANCE.
     */
    INSTANCE;

    /**
     * Sends "openCDKeyView" with an empty map; the capacity given to HashMap only sizes its first
     * table.
     */
    public void reportOpenCdKeyView(Context context) {
        FatigueLogger.log("FatiguePlatform", "uploadOpenCdKeyView ");
        HashMap<String, String> map = new HashMap<>(1);
        // The application context is passed on instead of the caller's context, so the uploader is
        // not handed the Activity or other context the caller passed in.
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "openCDKeyView", map);
    }

    /**
     * Sends "QueryActCodeBegin" with the user id under "uid". A null userId appears as the text
     * "null" in the log line and is stored as a null map value.
     */
    public void reportQueryActCodeBegin(Context context, String userId) {
        FatigueLogger.log("FatiguePlatform", "QueryActCodeBegin uid=" + userId);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "QueryActCodeBegin", map);
    }

    /**
     * Sends "openCDKeyRetryView" with the reason and the qualCode as text, so a qualCode of 3
     * becomes "3" under "code". The map is sized 1 but gets two keys; HashMap simply grows.
     */
    public void reportOpenCdKeyRetryView(Context context, String reason, int qualCode) {
        FatigueLogger.log("FatiguePlatform", "uploadOpenCDKeyRetryView " + reason);
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("reason", reason);
        map.put("code", String.valueOf(qualCode));
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "openCDKeyRetryView", map);
    }

    /**
     * Sends "QueryActCodeError" with uid, errorCode as text and errorMsg; the log line carries the
     * same three values.
     */
    public void reportQueryActCodeError(Context context, String userId, int errorCode, String errorMsg) {
        FatigueLogger.log("FatiguePlatform", "QueryActCodeError uid=" + userId + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", errorMsg);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "QueryActCodeError", map);
    }

    /**
     * Sends "verifyCDKeySuccess" with uid and cdkey. reportCdKeyVerifySuccessEvent sends the same
     * name and keys; only its log text differs.
     */
    public void reportVerifyCdKeySuccess(Context context, String userId, String cdkey) {
        FatigueLogger.log("FatiguePlatform", "uploadVerifyCDKeySuccess uid=" + userId + " CDKey=" + cdkey);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        map.put("cdkey", cdkey);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyCDKeySuccess", map);
    }

    /**
     * Sends "verifyCDKeyFail" with uid, cdkey, errorCode as text and errorMsg. The map is sized 2
     * and grows to hold the four keys.
     */
    public void reportVerifyCdKeyFail(Context context, String userId, String cdkey, int errorCode, String errorMsg) {
        FatigueLogger.log("FatiguePlatform", "verifyCDKeyFail uid=" + userId + " CDKey=" + cdkey + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        map.put("cdkey", cdkey);
        map.put("errorCode", String.valueOf(errorCode));
        map.put("errorMsg", errorMsg);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyCDKeyFail", map);
    }

    /**
     * Sends "clickCDKeySubmitButton" with no attributes.
     */
    public void reportClickCdKeySubmitButton(Context context) {
        FatigueLogger.log("FatiguePlatform", "uploadClickCDKeySubmitButton ");
        HashMap<String, String> map = new HashMap<>(1);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "clickCDKeySubmitButton", map);
    }

    /**
     * Sends "QueryActCodeFail" with only the uid; unlike reportQueryActCodeError, it carries no
     * code or message.
     */
    public void reportQueryActCodeFail(Context context, String userId) {
        FatigueLogger.log("FatiguePlatform", "QueryActCodeFail uid=" + userId);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "QueryActCodeFail", map);
    }

    /**
     * Uses the same "verifyCDKeyFail" name as reportVerifyCdKeyFail but sends only uid and cdkey.
     * Receivers of that event may therefore get it with or without errorCode and errorMsg.
     */
    public void reportVerifyCdKeyFailEvent(Context context, String userId, String cdkey) {
        FatigueLogger.log("FatiguePlatform", "uploadVerifyCDKeyFail uid=" + userId + " CDKey=" + cdkey);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        map.put("cdkey", cdkey);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyCDKeyFail", map);
    }

    /**
     * Sends "clickCDKeyRetryButton" with no attributes.
     */
    public void reportClickCdKeyRetryButton(Context context) {
        FatigueLogger.log("FatiguePlatform", "uploadClickCDKeyRetryButton ");
        HashMap<String, String> map = new HashMap<>(1);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "clickCDKeyRetryButton", map);
    }

    /**
     * Sends "QueryActCodeSuccess" with the uid.
     */
    public void reportQueryActCodeSuccess(Context context, String userId) {
        FatigueLogger.log("FatiguePlatform", "QueryActCodeSuccess uid=" + userId);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "QueryActCodeSuccess", map);
    }

    /**
     * Sends "verifyCDKeyBegin" with uid and cdkey.
     */
    public void reportVerifyCdKeyBegin(Context context, String userId, String cdkey) {
        FatigueLogger.log("FatiguePlatform", "verifyCDKeyBegin uid=" + userId + " CDKey=" + cdkey);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        map.put("cdkey", cdkey);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyCDKeyBegin", map);
    }

    /**
     * Sends "clickCDKeyCloseButton" with no attributes.
     */
    public void reportClickCdKeyCloseButton(Context context) {
        FatigueLogger.log("FatiguePlatform", "uploadClickCDKeyCloseButton");
        HashMap<String, String> map = new HashMap<>(1);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "clickCDKeyCloseButton", map);
    }

    /**
     * Sends the same event name and payload as reportVerifyCdKeySuccess; only the log line
     * differs, starting with "verifyCDKeySuccess" instead of "uploadVerifyCDKeySuccess".
     */
    public void reportCdKeyVerifySuccessEvent(Context context, String userId, String cdkey) {
        FatigueLogger.log("FatiguePlatform", "verifyCDKeySuccess uid=" + userId + " CDKey=" + cdkey);
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("uid", userId);
        map.put("cdkey", cdkey);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyCDKeySuccess", map);
    }

}
