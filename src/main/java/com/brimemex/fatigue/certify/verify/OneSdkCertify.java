/*
 * Wraps two OneSDK functions for real-name status: one asks the channel to start certification,
 * and the other asks whether the user is already certified. Each first checks that OneSDK supports
 * the function and reports -1 to the callback when it does not. Supported calls finish
 * asynchronously through IOneSDKListener, whose results are remapped before reaching the caller's
 * callback. An exception thrown while setting up or making a call is reported as a failure: intent
 * 1, or status 0 with the text for an uncertified user. A null callback is skipped on every path.
 */
package com.brimemex.fatigue.certify.verify;

import com.brimemex.fatigue.certify.open.IGetCertifyInfoCallback;
import com.brimemex.fatigue.certify.open.ISetCertifyIntentCallback;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSdkCertify {

    /**
     * The channel's result code is forwarded as the intent code.
     */
    public static void requestCertifyIntent(int channelId, ISetCertifyIntentCallback callback) {
        try {
            IOneSDKAPIAdvanced func = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();
            if (func != null && func.onesdkCommonIsSupportFunction("funGetCertificationIntent")) {
                FatigueLogger.debug("FatiguePlatform", "setCertificationIntent is support");
                // The parameter object stays null unless the channel id is 9, in which case it
                // carries forceRealName=true.
                OneSDKParam oneSDKParam = null;
                if (channelId == 9) {
                    FatigueLogger.debug("FatiguePlatform", "setCertificationIntent EVDAVAN_CHANNEL_ID");
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("forceRealName", true);
                    oneSDKParam = new OneSDKParam(params);
                }

                func.onesdkCommonCallFunction("funGetCertificationIntent", oneSDKParam, new IOneSDKListener() {
                    @Override
                    public void onOneSDKListenerCallBack(int resultCode, String resultJson) {
                        FatigueLogger.debug("FatiguePlatform", "setCertificationIntent code=" + resultCode + " data=" + resultJson);
                        int code = resultCode;
                        // For channel 7 only, result code 7016 is reported as 0. Every other code
                        // passes through unchanged.
                        if (channelId == 7) {
                            if (code == 7016) {
                                code = 0;
                                FatigueLogger.debug("FatiguePlatform", "setCertificationIntent HUAWEI_HAS_CERTIFY code=" + code + " data=" + resultJson);
                            }
                        }

                        if (null != callback) {
                            callback.setCertifyIntent(code);
                        }
                    }
                });
            } else {
                if (null != callback) {
                    callback.setCertifyIntent(-1);
                }
                FatigueLogger.debug("FatiguePlatform", "setCertificationIntent not support");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FatigueLogger.debug("FatiguePlatform", "setCertificationIntent Exception");
            if (null != callback) {
                // Exceptions are reported as intent 1, the same code RealNameCertify sends after a
                // 300003 server result.
                callback.setCertifyIntent(1);
            }
        }
    }

    /**
     * The callback receives status 1 for certified, 0 for not certified and -1 for unsupported,
     * together with a matching message.
     */
    public static void requestCertifyInfo(IGetCertifyInfoCallback callback) {
        try {
            IOneSDKAPIAdvanced func = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();
            if (func != null && func.onesdkCommonIsSupportFunction("funGetCertificationInfo")) {
                FatigueLogger.debug("FatiguePlatform", "getCertificationInfo is support");
                func.onesdkCommonCallFunction("funGetCertificationInfo", null, new IOneSDKListener() {
                    @Override
                    public void onOneSDKListenerCallBack(int resultCode, String resultJson) {
                        FatigueLogger.debug("FatiguePlatform", "getCertificationInfo code=" + resultCode + " data=" + resultJson);
                        try {
                            if (resultCode == 0) {
                                JSONObject jsonObject = new JSONObject(resultJson);
                                int status;
                                String message;

                                // Two response shapes are accepted. An integer realNameStatus is
                                // used as is, and any non-zero value gets the certified message.
                                // Otherwise the boolean hasCertificated maps to 1 or 0; for
                                // example, {"hasCertificated":true} gives status 1.
                                if (jsonObject.has("realNameStatus")) {
                                    status = jsonObject.getInt("realNameStatus");
                                    if (null == callback) return;
                                    message = status == 0 ? "用户未实名" : "用户已实名";
                                } else {
                                    // hasCertificated=true表示已实名，false 为未实名
                                    status = jsonObject.getBoolean("hasCertificated") ? 1 : 0;
                                    if (null == callback) return;
                                    message = status == 0 ? "用户未实名" : "用户已实名";
                                }
                                callback.getCertifyInfo(status, message);
                            } else {
                                // A non-zero OneSDK result code is reported as not certified
                                // rather than as an error.
                                if (null == callback) return;
                                callback.getCertifyInfo(0, "用户未实名");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed or unexpected JSON is also reported as not certified.
                            if (null == callback) return;
                            callback.getCertifyInfo(0, "用户未实名");
                        }
                    }
                });
            } else {
                if (null != callback) {
                    callback.getCertifyInfo(-1, "此渠道不支持查询是否实名");
                }
                FatigueLogger.debug("FatiguePlatform", "getCertificationInfo not support");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FatigueLogger.debug("FatiguePlatform", "getCertificationInfo Exception");
            if (null != callback) {
                // Unlike the intent request, an exception here is reported as status 0 rather than
                // 1.
                callback.getCertifyInfo(0, "用户未实名");
            }
        }
    }


}
