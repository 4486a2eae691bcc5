/*
 * Declares, with no behaviour of its own, what the game can ask of the SDK: identification and
 * real-name checks, logins of several kinds, account pages and binding, authorisation, QR-code
 * validation, payment and role reporting. Results come back either through a listener type nested
 * in EvdavanPlatform or directly as a return value (boolean, int, String or Account), and many
 * void methods take no listener at all. Many operations come as overload families that differ only
 * by an optional listener or flag.
 */
package com.evdavan.sdk.gamecommon;

import android.content.Context;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;

/**
 * What the SDK does for the game; EvdavanPlatform passes its calls on to the implementation
 * (GameCommonImpl).
 */
public interface GameCommon {
    /**
     * The four identification overloads vary on two axes: the listener type
     * (OnIdentificationListener or OnIdentificationStateListener) and whether a menuIdentification
     * flag is passed.
     */
    void identification(Context context, EvdavanPlatform.OnIdentificationListener listener);

    void realNameAuthentication(Context context, EvdavanPlatform.OnIdentificationStateListener listener);

    void identification(Context context, EvdavanPlatform.OnIdentificationStateListener listener);

    void identification(Context context, boolean menuIdentification, EvdavanPlatform.OnIdentificationStateListener listener);

    void identification(Context context, boolean menuIdentification, EvdavanPlatform.OnIdentificationListener listener);

    /**
     * Returns its answer directly instead of through a listener, as isHasBindCellphone,
     * isHasBindEmail and isCurrentAccountTemporary also do.
     */
    boolean isHasIdentification(Context context);

    void loadBigRState(Context context, EvdavanPlatform.OnBigRQueryStateListener listener);

    boolean isHasBindCellphone(Context context);

    boolean isHasBindEmail(Context context);

    boolean isCurrentAccountTemporary(Context context);

    void showBigRService(Context context);

    void startCustomer(Context context);

    void startCustomerForum(Context context);

    void startAccountForum(Context context);

    void logoutAccount(Context context);

    void startChangePassword(Context context);

    /**
     * Both this and showWmPassport hand their String straight back to the caller.
     */
    String getExternalInviteUrl(Context context);

    String showWmPassport(Context context);

    /**
     * The only login that takes a ThirdPlatform; its outcome goes to the OnLoginListener given
     * here.
     */
    void doThirdLogin(Context context, ThirdPlatform thirdPlatform, EvdavanPlatform.OnLoginListener listener);

    /**
     * doEvdavanLogin and doWanmeiLogin each have three overloads: a loginFullScreen flag, an
     * OnLoginListener, or neither.
     */
    void doEvdavanLogin(Context context, boolean loginFullScreen);

    void doEvdavanLogin(Context context);

    void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener);

    void doWanmeiLogin(Context context, boolean loginFullScreen);

    void doWanmeiLogin(Context context, EvdavanPlatform.OnLoginListener listener);

    void doWanmeiLogin(Context context);

    /**
     * The authAccount overloads differ only by configKey; authIdentity takes an AuthIdentityType
     * and a value instead, and all three report through OnAuthListener.
     */
    void authAccount(Context context, AuthType authType, String configKey, EvdavanPlatform.OnAuthListener listener);

    void authIdentity(Context context, AuthIdentityType identityType, String value, EvdavanPlatform.OnAuthListener listener);

    void authAccount(Context context, AuthType authType, EvdavanPlatform.OnAuthListener listener);

    void queryAuthResult(Context context, String orderId, EvdavanPlatform.OnQueryAuthResultListener listener);

    void validateQrCode(Context context, String qrCode, EvdavanPlatform.OnQrCodeValidateListener listener);

    /**
     * This overload takes no listener, so the caller gets no result back from it.
     */
    void validateQrCode(Context context, String qrCode);

    void setQRCodePayMode(Context context, boolean enable);

    int getQRCodeAccountPlatform(Context context);

    /**
     * One of three methods with no Context parameter, with setLoginListener and setCloudGameMode.
     */
    void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener);

    void verifyPhoneState(Context context);

    void startScanCode(Context context);

    void startBindOrChangeBindPhone(Context context);

    /**
     * The two startBindPhone overloads differ only by the optional OnBindPhoneListener.
     */
    void startBindPhone(Context context);

    void startBindPhone(Context context, EvdavanPlatform.OnBindPhoneListener bindPhoneListener);

    void gameBindWmPassport(Context context, EvdavanPlatform.OnBindWmPassportListener listener);

    void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener);

    void openPolicyOnWebView(Context context, String url);

    /**
     * Takes an order from the pay package and reports progress through OnPayProcessListener.
     */
    void payment(Context context, EvdavanOrder order, EvdavanPlatform.OnPayProcessListener listener);

    /**
     * The four loginForGame overloads cover every combination of an optional OnLoginListener and
     * an optional isAutoLogin flag.
     */
    void loginForGame(Context context);

    void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener);

    void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener, boolean isAutoLogin);

    void loginForGame(Context context, boolean isAutoLogin);

    void setLoginListener(EvdavanPlatform.OnLoginListener listener);

    void startAccountHome(Context context);

    void startAccountManage(Context context);

    Account getCurrentAccount(Context context);

    /**
     * roleId, characterName and zoneName are Strings, while zoneId is an int.
     */
    void setRoleAndServer(Context context, String roleId, String characterName, int zoneId, String zoneName);

    void setSimulatorLogin(Context context, boolean autoLogin);

    void setCloudGameMode(boolean flag);

    boolean isSimulatorLogin(Context context);

    /**
     * Returns a plain int; its values are defined by the implementation.
     */
    int getLoginStatus(Context context);
}
