/*
 * Sends a login request built from the channel's login parameters and turns the server reply into
 * account state and a callback on the channel login listener. buildRequest supplies the request
 * body, and the base task routes the reply to onSuccess, onError or onNetworkError. onSuccess
 * hands the reply to handleLoginResponse. That method stores the user IP first, then on code 0
 * fills the shared OneSDKCore account before reporting success. Any other code ends in
 * onOneSDKChannelLoginFailed, in some cases after a toast or a cancellation step.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.RequestLogin;
import com.brimemex.onesdk.onesdkcore.bean.ResponseLogin;
import com.brimemex.onesdk.onesdkcore.framework.CancellationHelper;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.util.DeviceInfoUtil;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginTask extends DialogRequestTask {
    private BaseLoginParams loginParams;
    private IOneSDKChannelLogin channelLogin;

    public LoginTask(Activity activity, BaseLoginParams loginParams, IOneSDKChannelLogin channelLogin) {
        super(activity, DownloadParams.getLoginUrl(), ResponseLogin.class, OneSDKLocalConfig.getInstance().CORE_CHECK);
        this.loginParams = loginParams;
        this.channelLogin = channelLogin;
    }

    /**
     * Reads the new-user flag and previous login time from extraOne when it is a map. Any
     * exception, such as a missing key unboxing null, is caught and printed, so the steps after it
     * are skipped: a missing oneNewUserFlag leaves both setNewUser and setPrevLoginTime uncalled.
     */
    private void applyLoginExtras(ResponseLogin response) {
        try {
            if (response.getExtraOne() != null) {
                if (response.getExtraOne() instanceof Map) {
                    Map temp = (Map) response.getExtraOne();
                    // The value must be a Double; it is unboxed and compared numerically, so 1.0
                    // gives true while 0.0 or 2.0 give false.
                    boolean isNewUser = ((Double) temp.get("oneNewUserFlag")) == 1;
                    if (isNewUser) {
                        InnerAnalyticsAPI.getInstance().logNewUserLoginSDK();
                    }
                    OneSDKCore.getInstance().getAccount().setNewUser(isNewUser);
                    // Narrowing from double to long drops any fraction, e.g. 1234.9 becomes 1234.
                    long prevLoginTime = (long) ((double) (Double) temp.get("prevLoginTime"));
                    OneSDKCore.getInstance().getAccount().setPrevLoginTime(prevLoginTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores userIp from the map when present; a non-String value throws ClassCastException, which
     * is caught and printed.
     */
    private void applyUserIp(Object extraOne) {
        try {
            if (extraOne instanceof Map) {
                Map temp = (Map) extraOne;
                Object userIp = temp.get("userIp");
                if (userIp != null) {
                    OneSDKCore.getInstance().getAccount().setIP((String) userIp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(final VolleyError error) {
        // The toast needs the UI thread, so the failure callback runs there too, with code -10 and
        // the error's class name as the message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeToastOneSDK(activity, OneSDKLocalConfig.getInstance().CORE_LOGIN);
                channelLogin.onOneSDKChannelLoginFailed(-10, error.getClass().getCanonicalName());
            }
        });
    }

    @Override
    public void onSuccess(Object object) {
        ResponseLogin response = (ResponseLogin) object;

        handleLoginResponse(response);
    }

    public void handleLoginResponse(ResponseLogin response) {
        final int code = response.getCode();
        final String msg = response.getMsg();
        // Runs before the code check, so the IP is stored for failed logins as well.
        applyUserIp(response.getExtraOne());
        if (code == 0) {
            applyLoginExtras(response);
            // The account is filled before the success callback so the listener can already read
            // the user id and token.
            OneSDKCore.getInstance().getAccount().setUserId(response.getUid());
            OneSDKCore.getInstance().getAccount().setToken(response.getToken());

            // extraOne is handed back as a JSON string, or null when the reply has none.
            String extraOne = null;
            if (response.getExtraOne() != null) {
                extraOne = new Gson().toJson(response.getExtraOne());
            }

            channelLogin.onOneSDKChannelLoginSucceed(extraOne);
        } else {
            // With a finishing activity no toast or dialog is attempted; the server code and
            // message are passed straight on.
            if (activity.isFinishing()) {
                channelLogin.onOneSDKChannelLoginFailed(code, msg);
            } else {
                // Code 9009 hands the uid, the oneTempToken from extraOne and the message to
                // CancellationHelper. The token is null when absent or when extraOne is not a map.
                // Failure is reported from the onComplete callback, or at once if an exception is
                // thrown.
                if (code == 9009) {
                    try {
                        String oneTempToken = null;
                        if (response.getExtraOne() != null) {
                            if (response.getExtraOne() instanceof Map) {
                                Map temp = (Map) response.getExtraOne();
                                oneTempToken = (String) temp.get("oneTempToken");
                            }
                        }
                        CancellationHelper.getInstance().requestCancellation(activity, response.getUid(), oneTempToken, msg, new CancellationHelper.Callback() {
                            @Override
                            public void onComplete() {
                                channelLogin.onOneSDKChannelLoginFailed(9009, msg);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        channelLogin.onOneSDKChannelLoginFailed(9009, msg);
                    }
                    // Returning here keeps the general failure call below from reporting 9009 a
                    // second time.
                    return;
                } else if (code < 10000 && code >= 9000) {
                    if (!TextUtils.isEmpty(msg)) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.makeToast(activity, msg, false);
                            }
                        });
                    }
                }

                channelLogin.onOneSDKChannelLoginFailed(code, msg);
            }
        }
    }

    @Override
    public void onNetworkError(String reason) {
        // Unlike onError, this reports -1000 with the given reason, with no toast and no switch to
        // the UI thread.
        channelLogin.onOneSDKChannelLoginFailed(-1000, reason);
    }

    @Override
    public RequestCommon buildRequest() {
        RequestLogin request = new RequestLogin();
        request.setChannelToken(loginParams.getChannelToken());
        request.setChannelUid(loginParams.getChannelUid());
        HashMap<String, String> extraParams = loginParams.getExtraParams();
        // A null extra map is replaced with a new one; the keys put below overwrite any entries of
        // the same name.
        if (extraParams == null) {
            extraParams = new HashMap<String, String>(2);
        }
        extraParams.put("mainChannelId", String.valueOf(OneSDKCore.getInstance().getMainChannelId()));
        extraParams.put("subchannelId", String.valueOf(OneSDKCore.getInstance().getCpsId()));
        extraParams.put("channelVersion", String.valueOf(OneSDKCore.getInstance().getChannelVersion()));
        extraParams.put("uchannel", SdkInfoHelper.getUchannel());
        String ip = DeviceInfoUtil.getUserIp();
        // userIp is sent only when the device util returns a non-empty value.
        if(!TextUtils.isEmpty(ip)){
            extraParams.put("userIp", ip);
        }
        request.setExtraJson(extraParams);
        request.setVersion(OneSDKCore.getInstance().getLoginSchemeVersion());
        return request;
    }
}
