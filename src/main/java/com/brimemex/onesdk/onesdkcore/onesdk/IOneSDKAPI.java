/*
 * Declares the game-facing API: identity getters, init, login and logout, payment, the debug flag,
 * and deprecated role-info submissions. It extends IOneSDKLifecycleAPI, so every implementation
 * also receives the forwarded Activity lifecycle. OneSDKManagerAPI hands out implementations
 * wrapped in a dynamic proxy over their interfaces.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

public interface IOneSDKAPI extends IOneSDKLifecycleAPI, IProguard {
    int onesdkGetAppId();
    int onesdkGetChannelId();
    String onesdkGetChannelName();
    int onesdkGetMainChannelId();
    int onesdkGetSubchannelId();
    String onesdkGetUserId();
    String onesdkGetAppUUID();

    String onesdkGetBIName();
    String onesdkGetToken();
    /**
     * Login and logout callbacks are passed here. IOneSDKAPIAdvanced also has setters for them,
     * which in OneSDKAPIAdvanced store them on OneSDKCore.
     */
    void onesdkInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback initCallback,
                    IOneSDKAPICallback.ILoginCallback loginCallback,
                    IOneSDKAPICallback.ILogoutCallback logoutCallback);
    void onesdkLogin();
    boolean onesdkIsHasLogin();
    void onesdkLogout();
    /**
     * This is one of two payment entry points. purchase below takes an OneSDKPurchaseInfo instead
     * of OneSDKOrderParams, and both report through IPayCallback.
     */
    void onesdkPay(OneSDKOrderParams oneSDKOrderParams, IOneSDKAPICallback.IPayCallback payCallback);
    void onesdkSetDebug(boolean debug);
    boolean onesdkIsDebug();
    /**
     * The four deprecated submit methods share one shape: user info in, completion reported
     * through ICompleteCallback.
     */
    @Deprecated
    void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);
    @Deprecated
    void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);
    @Deprecated
    void onesdkSubmitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);
    @Deprecated
    void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);

    int getPlatformOS();

    String getUserIP();

    boolean isNewUser();

    String getChannelMediaId();

    String getChannelPlatform();

    long getPrevLoginTime();

    void purchase(OneSDKPurchaseInfo oneSDKPurchaseInfo, IOneSDKAPICallback.IPayCallback payCallback);
}
