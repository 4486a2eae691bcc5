/*
 * Enum singleton exposing account, app, channel and order details by delegating to a OneSDKCore
 * captured when the enum class initializes, plus access to LogUtil's debug flag.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

public enum OneSDKDevFacade implements IProguard {

    INSTANCE;

    /**
     * Fetched once, so every getter goes to the instance returned at class initialization.
     */
    private static OneSDKCore mOneSDKCore = OneSDKCore.getInstance();

    public OneSDKAccount getAccount() {
        return mOneSDKCore.getAccount();
    }

    public int getAppId() {
        return mOneSDKCore.getAppId();
    }

    public String getAppKey() {
        return mOneSDKCore.getAppKey();
    }

    /**
     * Returns the OneSDKChannel object from getChannelInfo.
     */
    public OneSDKChannel getBIName() {
        return mOneSDKCore.getChannelInfo();
    }

    public int getChannelId() {
        return mOneSDKCore.getChannelId();
    }

    public String getChannelName() {
        return mOneSDKCore.getChannelNameValue();
    }

    @Deprecated
    public OneSDKOrderInfo getCommonOrderInfo() {
        return mOneSDKCore.getOrderInfo();
    }

    public boolean isDebug() {
        return LogUtil.isDebug();
    }

    public boolean onesdkIsHasLogin() {
        return mOneSDKCore.isLoggedIn();
    }

    /**
     * Changes LogUtil's flag, which isDebug reads back.
     */
    public void setDebug(boolean debug) {
        LogUtil.setDebug(debug);
    }
}
