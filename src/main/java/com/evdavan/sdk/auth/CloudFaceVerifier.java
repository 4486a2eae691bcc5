/*
 * Runs a face verification through WbCloudFaceVerifySdk in two stages and reports the outcome
 * through a three-method callback. startFaceVerify packs the request fields, dialog texts and log
 * switch into a Bundle and calls initAdvSdk. Only when that login succeeds does it open the
 * verification screen, whose single onFinish result becomes onSuccess, onCancel or onFailure.
 * Every stage also posts an EventTracker event with the common parameters, adding an error code
 * under msg on failure. The SDK instance is released after onFinish, but not after a failed login.
 */
package com.evdavan.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.bean.FaceVerifyRequest;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.util.HashMap;

/**
 * 腾讯云刷脸认证客户端
 */
public class CloudFaceVerifier {

    /**
     * Each startFaceVerify call ends in at most one of these, when the SDK reports back. onFailure
     * gets the SDK's own code or one of the local codes -1000, -1001 and -1002. cb may be null,
     * and then outcomes are only logged and tracked.
     */
    public interface FaceVerifyCallback{
        void onSuccess();
        void onFailure(String errCode, String msg);
        void onCancel();
    }

    /**
     * Returns before any result; outcomes arrive later through the listeners. extraParams is one
     * map shared by all listeners of this call, so a msg put on failure travels with that call's
     * failure event.
     */
    public static void startFaceVerify(final Context context, FaceVerifyRequest requestParams, final FaceVerifyCallback cb){

        final HashMap<String, String> extraParams = CommonParams2.getCommonParams(context);
        EventTracker.getInstance().onEvent(context, "initTencentFaceSDKBegin", extraParams);
        //初始化数据
        Bundle data = new Bundle();
        // The arguments follow the InputData constructor's order; the version string is fixed at
        // 1.0.0 and GRADE mode is always used.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                requestParams.faceId,
                requestParams.orderNo,
                requestParams.appId,
                "1.0.0",
                requestParams.nonce,
                requestParams.userId,
                requestParams.sign,
                FaceVerifyStatus.Mode.GRADE,
                requestParams.keyLicence
        );

        LogUtil2.debug("WbCloudFaceVerify", "openCloudFaceService： " + inputData);

        //设置刷脸过程中提示用户的dialog文案
        data.putSerializable("inputData", inputData);
        // Both dialog texts are looked up by resource name through ResourceUtil.
        data.putString("dialogTitle", ResourceUtil.getString(context, "lib_wbcloud_dialog_tips_title"));
        data.putString("dialogText", ResourceUtil.getString(context, "lib_wbcloud_dialog_tips_text"));

        // Ties the face SDK's own logging to this SDK's log switch.
        data.putBoolean("isEnableLog", LogUtil2.isLogEnabled());

        LogUtil2.debug("WbCloudFaceVerify", "WbCloudFaceVerifySdk initSdk");

        //初始化腾讯云刷脸sdk
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(context, data, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginFailed(WbFaceError error) {
                //登录失败
                LogUtil2.info("WbCloudFaceVerify", "onLoginFailed!");
                // A null error still produces a failure, with the local code -1000, so the caller
                // gets a code either way.
                if (error != null) {

                    LogUtil2.debug("WbCloudFaceVerify", "登录失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode()
                            + " ;desc=" + error.getDesc() + ";reason=" + error.getReason());

                    if (cb != null) {
                        cb.onFailure(error.getCode(), error.getDesc());
                    }

                    extraParams.put("msg", error.getCode());
                } else {
                    if (cb != null) {
                        cb.onFailure("-1000", "刷脸失败，登录失败");
                    }
                    extraParams.put("msg", "-1000");
                }
                // Posted on both failure branches, after msg has been set.
                EventTracker.getInstance().onEvent(context, "initTencentFaceSDKFail", extraParams);
            }

            @Override
            public void onLoginSuccess() {
                // Verification starts only inside this success callback, so login always comes
                // before the face screen.
                EventTracker.getInstance().onEvent(context, "initTencentFaceSDKSuccess", extraParams);
                //登录成功
                LogUtil2.info("WbCloudFaceVerify", "onLoginSuccess");
                //拉起刷脸界面
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, new WbCloudFaceVerifyResultListener() {
                    @Override
                    public void onFinish(WbFaceVerifyResult result) {
                        // resultLog is used only for debug logging.
                        String resultLog;
                        if (result != null) {
                            if (result.isSuccess()) {
                                EventTracker.getInstance().onEvent(context, "callBackTencentFaceSDKSuccess", extraParams);
                                //刷脸成功
                                if (cb != null) {
                                    cb.onSuccess();
                                }

                                resultLog = "刷脸成功! liveRate=" + result.getLiveRate()
                                        + "; similarity=" + result.getSimilarity();

                                LogUtil2.debug("WbCloudFaceVerify", resultLog);
                            } else {
                                WbFaceError error = result.getError();

                                if (error != null) {
                                    resultLog = "刷脸失败！" + "domain=" + error.getDomain() + " ;code= " + error.getCode()
                                            + " ;desc=" + error.getDesc() + ";reason=" + error.getReason();
                                    LogUtil2.debug("WbCloudFaceVerify", resultLog);

                                    // A comparison-server error only adds a debug line with the
                                    // scores; the cancel-or-failure choice below still decides the
                                    // callback.
                                    if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {//对比失败
                                        LogUtil2.debug("WbCloudFaceVerify", "对比失败，liveRate=" + result.getLiveRate() + "; similarity=" + result.getSimilarity());
                                    }
                                    // Code 41000 is the one treated as user cancellation: it calls
                                    // onCancel instead of onFailure and posts the cancel event
                                    // without adding msg.
                                    if (error.getCode().equals("41000")) {//用户取消

                                        if (cb != null) {
                                            cb.onCancel();
                                        }
                                        EventTracker.getInstance().onEvent(context, "callBackTencentFaceSDKCancel", extraParams);
                                        resultLog = "用户取消刷脸！";
                                        LogUtil2.debug("WbCloudFaceVerify", resultLog);
                                    } else {
                                        if (cb != null) {
                                            cb.onFailure(error.getCode(), error.getDesc());
                                        }

                                        extraParams.put("msg", error.getCode());
                                        EventTracker.getInstance().onEvent(context, "callBackTencentFaceSDKFail", extraParams);
                                    }
                                } else {
                                    // -1001 marks a failed result that carried no error object,
                                    // while -1002 below marks a null result.
                                    if (cb != null) {
                                        cb.onFailure("-1001", "刷脸失败，错误为空");
                                    }

                                    LogUtil2.error("WbCloudFaceVerify", "sdk返回error为空！");

                                    extraParams.put("msg", "-1001");
                                    EventTracker.getInstance().onEvent(context, "callBackTencentFaceSDKFail", extraParams);
                                }
                            }
                        } else {
                            if (cb != null) {
                                cb.onFailure("-1002", "刷脸失败，结果为空");
                            }
                            extraParams.put("msg", "-1002");
                            EventTracker.getInstance().onEvent(context, "callBackTencentFaceSDKFail", extraParams);
                            LogUtil2.error("WbCloudFaceVerify", "sdk返回结果为空！");
                        }

                        //释放资源
                        WbCloudFaceVerifySdk.getInstance().release();

                    }
                });
            }
        });
    }
}
