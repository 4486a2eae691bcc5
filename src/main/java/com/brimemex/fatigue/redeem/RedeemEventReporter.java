/*
 * Sends redeem-related analytics events. Each method logs a line, puts the user, role or error
 * details into a string map, and uploads it under event id 12 with its own event name. It passes
 * the application context, not the caller's context. The enum's single constant serves as the
 * shared instance.
 */
package com.brimemex.fatigue.redeem;

import android.content.Context;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public enum RedeemEventReporter {

    INSTANCE;

    private static final String TAG = "FatiguePlatform";

    /**
     * 兑换码查询角色列表上传接口
     */
    public void reportQueryRoleListFail(Context context, String uid, int code, String msg) {
        FatigueLogger.info(TAG, "queryRoleListFail");
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", uid);
        // The numeric error code is sent as text, so 403 becomes "403".
        map.put("code", String.valueOf(code));
        map.put("msg", msg);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "queryRoleListFail", map);
    }


    /**
     * 兑换码 兑换验证成功上传接口
     */
    public void reportVerifyRedeemSuccess(Context context, String mUid, String mRoleId, String redeemCode) {
        FatigueLogger.info(TAG, "verifyRedeemCodeSuccess");
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", mUid);
        map.put("roleid", mRoleId);
        // Success and failure events carry the same three keys, so only the event name tells them
        // apart.
        map.put("RedeemCode", redeemCode);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyRedeemCodeSuccess", map);
    }

    /**
     * 兑换码 兑换验证失败上传接口
     */
    public void reportVerifyRedeemFail(Context context, String mUid, String mRoleId, String redeemCode) {
        FatigueLogger.info(TAG, "verifyRedeemCodeFail");
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", mUid);
        map.put("roleid", mRoleId);
        map.put("RedeemCode", redeemCode);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "verifyRedeemCodeFail", map);
    }

}
