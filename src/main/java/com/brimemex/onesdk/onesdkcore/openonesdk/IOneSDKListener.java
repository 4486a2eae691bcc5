package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Result of a channel function called by name: code 0 is success, msg carries the answer.
 */
public interface IOneSDKListener extends IProguard {
    void onOneSDKListenerCallBack(int code, String msg);
}
