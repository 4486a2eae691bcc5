/*
 * Hands the caller the current account's user id and token as a JSON string. With at least one
 * callback, the first one gets code 0 and that JSON when an account exists, or code 1 and an empty
 * string when it does not. With no callback, the account is never queried.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 查询用户信息
 */
public class GetCurrentAccount implements SupportFunction {

    /**
     * userId is converted with String.valueOf, so both values reach the JSON as strings, e.g.
     * {"userId":"42","token":"..."}.
     */
    private String transformPublicAccountJson(Account currentAccount) {
        // Sized for the two keys put below.
        Map<String, String> publicAccountMap = new HashMap<>(2); // 返回对应公共Account参数

        publicAccountMap.put("userId", String.valueOf(currentAccount.getUserId())); // 添加userid到返回结果
        publicAccountMap.put("token", currentAccount.getToken()); // 添加token到返回结果

        return (new JSONObject(publicAccountMap)).toString();
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0) {
            Account currentAccount = EvdavanPlatform.getInstance().getCurrentAccount(activity); // 先获取account
            if (currentAccount != null) {
                callbacks[0].onOneSDKListenerCallBack(0, transformPublicAccountJson(currentAccount));
            } else {
                callbacks[0].onOneSDKListenerCallBack(1, "");
            }
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_getCurrentAccount";
    }
}
