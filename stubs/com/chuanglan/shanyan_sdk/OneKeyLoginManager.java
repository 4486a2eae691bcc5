// Stand-in for the Chuanglan one-click login SDK (com.chuanglan.shanyan_sdk), which no Maven
// registry serves. Own code with only the members this project calls.
// There is no carrier network here: initialisation answers with a failure code (1023, not the
// 1022 the callers treat as ready) and opening the auth page fails the same way, so callers fall
// back to their other login screens.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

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

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        appContext = context.getApplicationContext();
        if (listener != null) {
            listener.getInitStatus(CODE_UNAVAILABLE, "{\"innerDesc\":\"no carrier network\"}");
        }
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, "{\"innerDesc\":\"no carrier network\"}");
        }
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
    }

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
