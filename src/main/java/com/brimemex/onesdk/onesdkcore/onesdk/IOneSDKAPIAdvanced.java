package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Adds to IOneSDKAPI a call-by-name mechanism, setters for the login and logout callbacks, login
 * analytics uploads, and account and phone-binding actions. In OneSDKAPIAdvanced the account and
 * phone-binding actions are gated on the channel id.
 */
public interface IOneSDKAPIAdvanced extends IOneSDKAPI, IProguard {
    @Deprecated
    OneSDKIdentification onesdkGetCommonIdentification();

    /**
     * fnName picks a function that OneSDKCore dispatches by name. The listeners receive its code
     * and message.
     */
    void onesdkCommonCallFunction(String fnName, OneSDKParam param, IOneSDKListener... listeners);

    /**
     * OneSDKAPIAdvanced forwards customFnName as the function name and ignores fnName and
     * paramsClazzType. The deprecated supported-check overload resolves names the same way.
     */
    @Deprecated
    void onesdkCommonCallFunction(String fnName, String customFnName,
                                  Class[] paramsClazzType, OneSDKParam param,
                                  IOneSDKListener... listeners);

    @Deprecated
    void onesdkCallFunction(String fnName, String customFnName, Class[] paramsClazzType,
                            OneSDKParam param, IOneSDKListener... listeners);

    boolean onesdkCommonIsSupportFunction(String fnName);

    @Deprecated
    boolean onesdkCommonIsSupportFunction(String fnName, String customFnName);

    @Deprecated
    boolean onesdkIsSupportFunction(String fnName, String customFnName);

    void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback loginCallback);

    void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback logoutCallback);

    @Deprecated
    void onesdkUploadGameLoginCorrect(String loginInfo);

    @Deprecated
    void onesdkUploadGameLoginError(String loginInfo, String errorCode, String errorMsg);

    /**
     * In OneSDKAPIAdvanced these five do nothing unless getChannelId() returns 9. In that case no
     * listener is ever called.
     */
    void openUserCenter();
    void showWmPassport(IOneSDKListener iOneSDKListener);
    void getBoundPhone(IOneSDKListener iOneSDKListener);
    void verifyBoundPhoneState(IOneSDKListener iOneSDKListener);
    void startBindPhone(IOneSDKListener iOneSDKListener);

    /**
     * OneSDKAPIAdvanced also returns early here unless getChannelId() returns 9. On success it
     * hands the listener only the "showWmPassport" field of the result.
     */
    void gameBindWmPassport(IOneSDKListener iOneSDKListener);
}
