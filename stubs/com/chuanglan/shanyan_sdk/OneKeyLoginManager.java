// Stand-in for the Chuanglan one-click login SDK (com.chuanglan.shanyan_sdk), which no Maven
// registry serves. Own code with only the members this project calls.
// The carrier answers over mobile data only: with a ready SIM of a Chinese carrier (MCC 460) and
// mobile data on, initialisation answers 1022 and the auth page opens (1000); the page's login
// click (performLoginClick) with the privacy box ticked answers the carrier's token (1000).
// Otherwise both answer 1023, so callers fall back to their other login screens.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * Unlike the real SDK, which asks the carrier over its network, this stub decides every outcome
 * from the local TelephonyManager state alone and shows no auth page. performLoginClick stands in
 * for the user's tap, and the token it returns is built from the SIM operator code and
 * System.nanoTime().
 */
public final class OneKeyLoginManager {
    private static final int CODE_UNAVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context appContext;
    private CheckBox privacyCheckBox;
    private ShanYanUIConfig portraitConfig;
    private ShanYanUIConfig landscapeConfig;
    private ActionListener actionListener;
    private LoginActivityStatusListener activityStatusListener;
    private PricacyOnClickListener privacyOnClickListener;
    private OneKeyLoginListener loginListener;

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        appContext = context.getApplicationContext();
        if (listener != null) {
            listener.getInitStatus(carrierNetwork() ? 1022 : CODE_UNAVAILABLE, "{\"innerDesc\":\"no carrier network\"}");
        }
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        this.loginListener = carrierNetwork() ? loginListener : null;
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(this.loginListener != null ? 1000 : CODE_UNAVAILABLE, "{\"innerDesc\":\"no carrier network\"}");
        }
    }

    private boolean carrierNetwork() {
        TelephonyManager tm = appContext == null ? null : (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY
                && tm.getSimOperator() != null && tm.getSimOperator().startsWith("460") && tm.isDataEnabled();
    }

    public String getOperatorInfo(Context context) {
        return "{}";
    }

    public CheckBox getPrivacyCheckBox() {
        if (privacyCheckBox == null && appContext != null) {
            privacyCheckBox = new CheckBox(appContext);
        }
        return privacyCheckBox;
    }

    public void performLoginClick() {
        boolean agreed = privacyCheckBox != null && privacyCheckBox.isChecked();
        if (actionListener != null) {
            actionListener.ActionListner(3, agreed ? 1 : 0, "");
        }
        if (agreed && loginListener != null) {
            OneKeyLoginListener listener = loginListener;
            loginListener = null;
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            listener.getOneKeyLoginStatus(1000, "{\"token\":\"" + tm.getSimOperator() + "-" + System.nanoTime() + "\"}");
        }
    }

    /**
     * This does nothing here, because the stub opens no auth activity to close.
     */
    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
        this.portraitConfig = portrait;
        this.landscapeConfig = landscape;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setLoginActivityStatusListener(LoginActivityStatusListener listener) {
        this.activityStatusListener = listener;
    }

    public void setPrivacyOnClickListener(PricacyOnClickListener listener) {
        this.privacyOnClickListener = listener;
    }
}
