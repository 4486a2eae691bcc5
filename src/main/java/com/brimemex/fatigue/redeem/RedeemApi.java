/*
 * Exposes the redeem-code check to the host app. A singleton holds the app id, key and channel set
 * by init, and verifyRedeemCode logs the inputs and hands them to doRedeemVerify. That method
 * checks connectivity, builds a RedeemVerifyRequest with the stored values and runs it. It then
 * turns the request's three outcomes into one boolean-plus-message callback and a success or
 * failure analytics event. init should run before any verify call, since every request reads the
 * fields it sets.
 */
package com.brimemex.fatigue.redeem;

import android.content.Context;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.brimemex.fatigue.certify.verify.ToastUtil;
import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.redeem.net.RedeemVerifyRequest;
import com.brimemex.fatigue.redeem.open.IVerifyRedeemCallback;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;

import java.util.HashMap;

public class RedeemApi {

    private static final String TAG = "FatiguePlatform";

    /**
     * Credentials and channel copied into every verify request; until init runs they keep the Java
     * defaults 0, null and 0.
     */
    private int mAppId;
    private String mAppKey = null;
    private int mChannelId;

    private RedeemApi() {
    }

    public static RedeemApi getInstance() {
        return RedeemApiHolder.instance;
    }

    public void init(int appId,String appKey,int channelId){
        mAppId = appId;
        mAppKey = appKey;
        mChannelId = channelId;
    }

    // 兑换码 兑换验证-对接方调用这个接口
    public void verifyRedeemCode(final Context context, String userId, String token,
                                  String roleId, String roleLevel, String roleVipLevel, int serverId,
                                  String redeemCode, final IVerifyRedeemCallback callback) {
        FatigueLogger.info(TAG, "verifyRedeemCode userId=" + userId);
        // Delegates with a null extra map, so RedeemVerifyRequest leaves the extra field unset;
        // both this overload and the one it calls write a log line.
        verifyRedeemCode(context, userId, token, roleId, roleLevel, roleVipLevel, serverId, redeemCode, null, callback);
    }

    // 兑换码 兑换验证-对接方调用这个接口
    public void verifyRedeemCode(final Context context, final String userId, final String token,
                                 final String roleId, final String roleLevel, final String roleVipLevel,
                                 int serverId, final String redeemCode,
                                 final HashMap<String, String> extraMap,
                                 final IVerifyRedeemCallback callback) {

        if (callback == null) {
            FatigueLogger.error(TAG, "verifyRedeemCode IVerifyRedeemCodeCallback can't be NULL!!!");
        }
        // The token appears in the log only as null or a fixed mask, never as its value.
        FatigueLogger.info(TAG, "verifyRedeemCode userId="+ userId + " roleId="+roleId + " roleLevel="+roleLevel +
                " roleVipLevel="+ roleVipLevel + " serverId="+serverId+
                " redeemCode="+redeemCode +" oneToken="+ (token == null ? null : "***") +" extraMap="+extraMap);
        doRedeemVerify(context, userId, token, roleId, roleLevel, roleVipLevel, serverId, redeemCode, extraMap, callback);

    }


    private void doRedeemVerify(final Context context, final String userId, String token,
                                String roleId, final String roleLevel, String roleVipLevel, int serverId,
                                final String redeemCode, HashMap<String, String> extraMap,
                                final IVerifyRedeemCallback callback) {

        // A network type of -1 ends the call here with a toast; no request is built, and neither
        // the callback nor the event reporter runs.
        if(NetworkUtil.getInstance(context).getNetworkType() == -1) {
            FatigueLogger.info(TAG, "doRedeemVerify Network error");
            ToastUtil.showToast(context,"网络连接超时");
            return;
        }

        RedeemVerifyRequest.create(context, mAppId, mAppKey,mChannelId, roleId, roleLevel,
                roleVipLevel, serverId, userId, token, redeemCode, extraMap, new ApiCallback<BaseResponseCommon>() {
            @Override
            public void onFail(int code, String msg) {
                // The server answered with a nonzero code: the caller gets false and the server
                // message, and a failure event is sent.
                FatigueLogger.info(TAG, "doRedeemVerify onFail code=" + code + " msg=" + msg);
                if (callback != null) {
                    //code没有返回
                    callback.verifyRedeem(false, msg);
                }
                RedeemEventReporter.INSTANCE.reportVerifyRedeemFail(context,userId, roleId, redeemCode);
            }

            @Override
            public void onSuccess(BaseResponseCommon baseResponse, String msg) {
                FatigueLogger.info(TAG, "doRedeemVerify onSuccess code=" + JsonUtil.toJson(baseResponse) + " msg=" + msg);
                if (callback != null) {
                    callback.verifyRedeem(true, msg);
                }
                RedeemEventReporter.INSTANCE.reportVerifyRedeemSuccess(context,userId, roleId, redeemCode);
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.info(TAG, "doRedeemVerify onError code=" + code + " msg=" + msg);
                //-5 代表验证超时
                if (callback != null) {
                    // Example: onError(-5, ...) gives the caller false plus the fixed retry-later
                    // text and sends no failure event; any other code, say -1, passes the library
                    // message through and reports the failure.
                    callback.verifyRedeem(false, code == -5 ? "兑换失败，验证超时，请稍后重试" : msg);
                }
                if(code != -5){
                    RedeemEventReporter.INSTANCE.reportVerifyRedeemFail(context,userId, roleId, redeemCode);
                }
            }
        }).execute();
    }



    /**
     * Holder class: the JVM creates the single instance the first time getInstance reads this
     * field.
     */
    public static class RedeemApiHolder {
        public static final RedeemApi instance = new RedeemApi();
    }

}
