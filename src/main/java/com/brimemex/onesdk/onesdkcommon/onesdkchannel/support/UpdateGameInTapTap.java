/*
 * Starts TapTap's in-game update flow for the activity passed in. The first call reads the TapTap
 * client id and token from SupportFunctionRegistry's shared init params. It then initialises the
 * TapTap SDK, with logging tied to the OneSDK debug flag, and records that in isInit. Later calls
 * on the same instance go straight to TapTapUpdate.updateGame. The only outcome reported back to a
 * listener is a cancel, sent to the first listener.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

/**
 * 使用 TapTap SDK 的在游戏内更新
 */
public class UpdateGameInTapTap implements SupportFunction {

    private static final String TAG = "UpdateGameInTapTap";

    /**
     * Per-instance flag. It stays false when the credentials are missing, so a later call retries
     * the whole setup.
     */
    private boolean isInit = false;

    @Override
    public String getFunctionName() {
        return "evdavan_updateGameInTapTap";
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam param, final IOneSDKListener... callbacks) {
        if (!isInit) {
            Param paramClientId = SupportFunctionRegistry.sInitParams.get("tapTapClientId");
            final String clientId = (paramClientId != null) ? paramClientId.getStringValue() : null;

            Param paramClientToken = SupportFunctionRegistry.sInitParams.get("tapTapClientToken");
            final String clientToken = (paramClientToken != null) ? paramClientToken.getStringValue() : null;
            // If either key is absent or holds null, the call ends here: there is no SDK init, no
            // update, and no listener is told.
            if (clientId == null || clientToken == null) {
                LogUtil.e(TAG, "未配置 ClientId 和 ClientToken");
                return;
            }

            boolean isDebug = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsDebug();

            TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken, 0);
            options.setEnableLog(isDebug);
            TapTapSdk.init(activity, options);

            isInit = true;
        }

        TapTapUpdate.updateGame(activity, new TapTapUpdateCallback() {
            @Override
            public void a() {
                LogUtil.d(TAG, "onCancel");
                // The varargs may arrive null or empty. Only the first listener gets code -1; any
                // others are ignored.
                if (callbacks != null && callbacks.length > 0) {
                    callbacks[0].onOneSDKListenerCallBack(-1, "取消更新");
                }
            }
        });
    }

}
