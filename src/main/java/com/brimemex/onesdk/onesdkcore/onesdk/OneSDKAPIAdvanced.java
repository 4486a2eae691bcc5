/*
 * Implements the advanced API as one eager singleton that forwards most calls to OneSDKCore, and
 * the two upload calls to OneSDKAnalyticsAPI. The account and phone actions first check for
 * channel id 9 and otherwise return without calling anything. Two of them go back through
 * OneSDKManagerAPI, and so through its proxy and its registered-activity check. They reduce a
 * successful JSON result to a single string field.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKIdentification;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import org.json.JSONObject;

public class OneSDKAPIAdvanced extends DefaultOneSDKAPI implements IOneSDKAPIAdvanced {

    /**
     * OneSDKManagerAPI finds this instance through the static GETINSTANCE method, so that method
     * name has to stay.
     */
    private static OneSDKAPIAdvanced INSTANCE = new OneSDKAPIAdvanced();

    /**
     * OneSDKCore.getInstance() runs once, when this singleton is built, and the result is reused
     * by every method.
     */
    private OneSDKCore mOneSDKCore = OneSDKCore.getInstance();

    public static OneSDKAPIAdvanced GETINSTANCE() {
        return INSTANCE;
    }

    @Override
    public void gameBindWmPassport(final IOneSDKListener callback) {
        int id = mOneSDKCore.getChannelId();
        if (id != 9) {
            return;
        }
        // The call goes through OneSDKManagerAPI, so it throws ChannelException if no game
        // Activity is registered yet.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_gameBindWmPassport", null, new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int code, String msg) {
                if (callback != null) {
                    // For code 0 the message is parsed as JSON. For example,
                    // {"showWmPassport":"1"} gives (0, "1"), while a message that is not JSON or
                    // lacks the key gives (0, "").
                    if (code == 0) {
                        String res = "";
                        try {
                            JSONObject result = new JSONObject(msg);
                            String value = null;
                            if (result.has("showWmPassport")) {
                                value = result.getString("showWmPassport");
                            }
                            if (value != null) {
                                res = value;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Because this call sits in finally, the callback runs exactly once
                            // even when parsing throws.
                            callback.onOneSDKListenerCallBack(code, res);
                        }
                    } else {
                        // On a non-zero code the raw message is passed through untouched.
                        callback.onOneSDKListenerCallBack(code, msg);
                    }

                }
            }
        });
    }

    @Override
    public void onesdkCommonCallFunction(String fnName, OneSDKParam param, IOneSDKListener... listeners) {
        mOneSDKCore.callCommonFunction(fnName, param, listeners);
    }

    @Override
    public void onesdkCommonCallFunction(String fnName, String customFnName, Class[] paramsClazzType,
                                         OneSDKParam param, IOneSDKListener... listeners) {
        onesdkCommonCallFunction(customFnName, param, listeners);
    }

    @Override
    public void onesdkCallFunction(String fnName, String customFnName, Class[] paramsClazzType,
                                   OneSDKParam param, IOneSDKListener... listeners) {

    }

    @Override
    public boolean onesdkCommonIsSupportFunction(String fnName) {
        return mOneSDKCore.isCommonFunctionSupported(fnName);
    }

    @Override
    public boolean onesdkCommonIsSupportFunction(String fnName, String customFnName) {
        return onesdkCommonIsSupportFunction(customFnName);
    }

    @Override
    public boolean onesdkIsSupportFunction(String fnName, String customFnName) {
        return false;
    }

    @Override
    public void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback loginCallback) {
        mOneSDKCore.setLoginCallback(loginCallback);
    }

    @Override
    public void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        mOneSDKCore.setLogoutCallback(logoutCallback);
    }

    @Override
    public void onesdkUploadGameLoginCorrect(String loginInfo) {
        OneSDKAnalyticsAPI.getInstance().uploadGameLoginCorrect(loginInfo);
    }

    @Override
    public void onesdkUploadGameLoginError(String loginInfo, String errorCode, String errorMsg) {
        OneSDKAnalyticsAPI.getInstance().uploadGameLoginError(loginInfo, errorCode, errorMsg);
    }

    @Override
    @Deprecated
    public OneSDKIdentification onesdkGetCommonIdentification() {
        return mOneSDKCore.getChannelIdentification();
    }

    @Override
    public void openUserCenter() {
        int id = mOneSDKCore.getChannelId();
        if (id != 9) {
            return;
        }
        // Casting null to IOneSDKListener passes a varargs array holding one null element, not a
        // null array.
        mOneSDKCore.callCommonFunction("evdavan_startAccountHome", null, (IOneSDKListener) null);
    }

    @Override
    public void showWmPassport(final IOneSDKListener callback) {
        int id = mOneSDKCore.getChannelId();
        if (id != 9) {
            return;
        }
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_showWmPassport", null, new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int code, String msg) {
                // Unlike gameBindWmPassport, callback is called here without a null check, so it
                // must not be null. The parsing and fallback to "" are the same.
                if (code == 0) {
                    String res = "";
                    try {
                        JSONObject result = new JSONObject(msg);
                        String value = null;
                        if (result.has("showWmPassport")) {
                            value = result.getString("showWmPassport");
                        }
                        if (value != null) {
                            res = value;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        callback.onOneSDKListenerCallBack(code, res);
                    }
                } else {
                    callback.onOneSDKListenerCallBack(code, msg);
                }
            }
        });
    }

    @Override
    public void getBoundPhone(IOneSDKListener iOneSDKListener) {
        int id = mOneSDKCore.getChannelId();
        if (id != 9) {
            return;
        }
        // The listener goes straight to OneSDKCore and receives whatever the channel reports. The
        // same holds for the two phone methods below.
        mOneSDKCore.callCommonFunction("evdavan_getPhone", null, iOneSDKListener);
    }

    @Override
    public void startBindPhone(IOneSDKListener iOneSDKListener) {
        int id = mOneSDKCore.getChannelId();
        if (id != 9) {
            return;
        }
        mOneSDKCore.callCommonFunction("evdavan_startBindOrChangeBindPhone", null, iOneSDKListener);
    }

    @Override
    public void verifyBoundPhoneState(IOneSDKListener iOneSDKListener) {
        int id = mOneSDKCore.getChannelId();
        if (id != 9) {
            return;
        }
        mOneSDKCore.callCommonFunction("evdavan_verifyPhoneState", null, iOneSDKListener);
    }
}
