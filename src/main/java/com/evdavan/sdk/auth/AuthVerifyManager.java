package com.evdavan.sdk.auth;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.ActivityRealName;
import com.evdavan.sdk.ui.login.SecurityCertFragment;

/**
 * The extra steps a login can need before it finishes: real-name entry (12102), account
 * verification (12108) and the face check (12104). It opens the page of the step and keeps the
 * login's callback until the step reports back through {@link #getVerifyCallback()}.
 */
public class AuthVerifyManager {

    private static final AuthVerifyManager INSTANCE = new AuthVerifyManager();

    private VerifyCallback verifyCallback;

    public static AuthVerifyManager getInstance() {
        return INSTANCE;
    }

    public interface VerifyCallback {
        void onSuccess(Account account);

        void onFailure(ApiResponse<Account> response);
    }

    public void setVerifyCallback(VerifyCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
    }

    public VerifyCallback getVerifyCallback() {
        return verifyCallback;
    }

    /** Opens the real-name page for the held account; a closable page is not the normal login. */
    public void startRealNameVerify(Activity activity, boolean pageClosable, AccountTemp accountTemp, VerifyCallback callback) {
        setVerifyCallback(callback);
        ActivityRealName.startRealNameMain(activity, !pageClosable, accountTemp);
    }

    /** Opens the security-certification page that verifies the held account. */
    public void startAccountVerify(Context context, boolean pageClosable, AccountTemp accountTemp, VerifyCallback callback) {
        setVerifyCallback(callback);
        ActivityAuthCode.startAuthCode(context, SecurityCertFragment.class, null);
    }

    public void startFacial(Context context, String message, String facialTicket, FacialCallback callback) {
        FacialManager.getInstance().startFacialContract(context, null, null, false, callback);
    }

    public void restartFacial(Context context, FacialCallback callback) {
        startFacial(context, null, null, callback);
    }
}
