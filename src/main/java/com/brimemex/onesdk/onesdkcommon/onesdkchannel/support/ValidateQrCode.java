package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Hands a scanned account QR code (param qrCodeValue) to the channel, which opens its PC login confirmation.
 */
public class ValidateQrCode implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (onesdkparam == null || onesdkparam.getOneSDKParam() == null) {
            return;
        }
        Object qrCode = onesdkparam.getOneSDKParam().get("qrCodeValue");
        if (qrCode != null) {
            EvdavanPlatform.getInstance().validateQrCode(activity, String.valueOf(qrCode));
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_validateQrCode";
    }
}
