/*
 * Starts the platform's real-name certification flow and, when it finishes, reports the account's
 * certification state to the first callback. callFunction reads an optional forceRealName flag
 * from the parameters and passes it into identification. The listener maps state 0 to a fresh read
 * of the account, giving code 0 with JSON, or code 1 with an empty string if there is no account.
 * It maps state 1 to code 1 with an empty string, and any other state reports nothing.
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
 * 查询实名认证信息并且拉起实名认证
 */
public class GetCertificationIntent implements SupportFunction {

    /**
     * Returns null when there is no current account; otherwise builds statusCode 0,
     * hasCertificated, realNameStatus (1 when certified, else 0), age and citizenType.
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
    public void callFunction(final Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {

        // Stays false when no parameters are given or the forceRealName key is absent.
        boolean forceRealName = false;
        if (onesdkparam != null) {
            // A present forceRealName value must be a Boolean, since it is cast directly.
            forceRealName = onesdkparam.getOneSDKParam().get("forceRealName") == null ?
                    false : (Boolean) onesdkparam.getOneSDKParam().get("forceRealName");
        }

        EvdavanPlatform.getInstance().identification(activity, forceRealName, new EvdavanPlatform.OnIdentificationStateListener() {

            @Override
            public void onIdentificationFinished(int state) {
                // The account is read only after the flow reports state 0, so the JSON reflects
                // the state after certification rather than before it.
                switch (state) {
                    case 0:
                        if (null != callbacks && callbacks.length > 0) {
                            String certificatedInfo = getCertificatedInfo(activity);
                            if (certificatedInfo != null) {
                                callbacks[0].onOneSDKListenerCallBack(0, certificatedInfo);
                            } else {
                                callbacks[0].onOneSDKListenerCallBack(1, "");
                            }
                        }
                        break;
                    case 1:
                        if (null != callbacks && callbacks.length > 0) {
                            callbacks[0].onOneSDKListenerCallBack(1, "");
                        }
                        break;
                    // States other than 0 and 1 invoke no callback at all.
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public String getFunctionName() {
        return "funGetCertificationIntent";
    }
}
