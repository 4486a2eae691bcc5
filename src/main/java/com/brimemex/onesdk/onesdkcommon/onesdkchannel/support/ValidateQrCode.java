package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Hands a scanned account QR code (param qrCodeValue) to the channel's check, which opens its PC
 * login confirmation. The result comes back as the channel's PCLOIGN_SUCCESS broadcast
 * (OneSDKChannel's receiver answers code 0), so this function is registered as a
 * broadcast-callback one.
 */
public class ValidateQrCode implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().validateQrCode(activity, String.valueOf(onesdkparam.getOneSDKParam().get("qrCodeValue")));
    }

    @Override
    public String getFunctionName() {
        return "evdavan_validateQrCode";
    }
}
