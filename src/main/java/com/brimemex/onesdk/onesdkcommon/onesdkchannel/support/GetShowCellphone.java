/*
 * Returns the current account's display cellphone to the first callback as {"cellphone":...}.
 * getResponseInfo gives null when there is no account, which callFunction turns into code 1 with
 * an empty string. Otherwise the callback gets code 0 and the JSON, and the same JSON is then
 * logged under the SupportFunction tag.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import org.json.JSONObject;

/**
 * 获取游戏手机号
 */
public class GetShowCellphone implements SupportFunction {

    private String getResponseInfo(Activity activity) {
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(activity);
        if (account != null) {
            JSONObject showCellPhoneJson = new JSONObject();
            // Any exception while reading the account or building the JSON is printed, and the
            // possibly empty object is still returned, so the callback still sees code 0.
            try {
                String showCellPhone = account.getShowCellphone();
                // A null cellphone makes put drop the key, leaving {}.
                showCellPhoneJson.put("cellphone", showCellPhone);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return showCellPhoneJson.toString();
        }
        return null;
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0) {
            String responseInfo = getResponseInfo(activity);
            if (responseInfo != null) {
                callbacks[0].onOneSDKListenerCallBack(0, responseInfo);
                LogUtil.d("SupportFunction", getFunctionName() + " return :" + responseInfo);
            } else {
                callbacks[0].onOneSDKListenerCallBack(1, "");
            }
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_getShowCellphone";
    }
}
