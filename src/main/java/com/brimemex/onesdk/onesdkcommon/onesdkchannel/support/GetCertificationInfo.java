/*
 * Reports the current account's real-name certification state synchronously as a support function.
 * callFunction does nothing when no callback is given. Otherwise getCertificatedInfo reads the
 * current account: if there is one, the first callback gets code 0 and a JSON string, else code 1
 * and an empty string.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询实名认证信息
 */
public class GetCertificationInfo implements SupportFunction {

    /**
     * Returns null only when there is no current account; otherwise the JSON holds statusCode 0,
     * hasCertificated, realNameStatus, and the account's age and citizen type.
     */
    private String getCertificatedInfo(Activity activity) {
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(activity); // 先获取account
        if (account != null) {
            JSONObject certificatedJson = new JSONObject();
            try {
                int statusCode = 0;
                certificatedJson.put("statusCode", statusCode);
                boolean hasCertificated = EvdavanPlatform.getInstance().isHasIdentification(activity);
                certificatedJson.put("hasCertificated", hasCertificated);
                // Example: hasCertificated true gives realNameStatus 1, false gives 0.
                int realNameStatus = hasCertificated ? 1 : 0;
                certificatedJson.put("realNameStatus", realNameStatus);
                int age = account.getRealNameAge();
                certificatedJson.put("age", age);
                int citizenType = account.getRealNameCivicType();
                certificatedJson.put("citizenType", citizenType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return certificatedJson.toString();
        }
        return null;
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0) {
            // Built only once a callback exists, so with no callback the platform is never
            // queried.
            String certificatedInfo = getCertificatedInfo(activity);
            if (certificatedInfo != null) {
                callbacks[0].onOneSDKListenerCallBack(0, certificatedInfo);
            } else {
                callbacks[0].onOneSDKListenerCallBack(1, "");
            }
        }
    }

    @Override
    public String getFunctionName() {
        return "funGetCertificationInfo";
    }
}
