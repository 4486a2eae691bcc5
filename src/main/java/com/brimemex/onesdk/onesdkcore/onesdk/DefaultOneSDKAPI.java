/*
 * Eagerly created singleton that implements IOneSDKAPI purely by delegation. Getters and the
 * account and pay calls go straight to OneSDKCore. Each lifecycle hook goes to core().getChannel()
 * together with the game's callback. No state is kept here, and callbacks pass through unchanged,
 * so the core or channel decides whether and when they fire.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.CpsUtil;

/**
 * The game-facing API: each call goes to the OneSDKCore singleton; lifecycle calls go to the
 * channel. OneSDKManagerAPI finds the singleton through the static GETINSTANCE by name.
 */
public class DefaultOneSDKAPI implements IOneSDKAPI {

    /**
     * Created when the class loads, so GETINSTANCE cannot return null.
     */
    private static DefaultOneSDKAPI INSTANCE = new DefaultOneSDKAPI();

    /**
     * Protected rather than private, so a subclass can be created, but GETINSTANCE still returns
     * only this base instance.
     */
    protected DefaultOneSDKAPI() {
    }

    public static DefaultOneSDKAPI GETINSTANCE() {
        return INSTANCE;
    }

    /**
     * The core is looked up on each call and not stored, so this class holds no reference to it.
     */
    private OneSDKCore core() {
        return OneSDKCore.getInstance();
    }

    @Override
    public int onesdkGetAppId() {
        return core().getAppId();
    }

    @Override
    public int onesdkGetChannelId() {
        return core().getChannelId();
    }

    @Override
    public String onesdkGetChannelName() {
        return core().getChannelName();
    }

    @Override
    public int onesdkGetMainChannelId() {
        return core().getMainChannelId();
    }

    @Override
    public int onesdkGetSubchannelId() {
        // The sub-channel id is the core's cps id.
        return core().getCpsId();
    }

    @Override
    public String onesdkGetUserId() {
        return core().getUserId();
    }

    /**
     * The app UUID the game sees is the core's device UUID.
     */
    @Override
    public String onesdkGetAppUUID() {
        return core().getDeviceUuid();
    }

    @Override
    public String onesdkGetBIName() {
        // Reads the BI name from the core's channel info, so the core must have channel info set
        // before this is called.
        return core().getChannelInfo().getBiName();
    }

    @Override
    public String onesdkGetToken() {
        return core().getToken();
    }

    @Override
    public void onesdkInit(int appId, String appKey, IOneSDKAPICallback.IInitCallback initCallback,
                           IOneSDKAPICallback.ILoginCallback loginCallback,
                           IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        // The login and logout callbacks are handed over here, once, because onesdkLogin and
        // onesdkLogout take none of their own.
        core().init(appId, appKey, initCallback, loginCallback, logoutCallback);
    }

    @Override
    public void onesdkLogin() {
        core().login();
    }

    @Override
    public boolean onesdkIsHasLogin() {
        return core().isLoggedIn();
    }

    @Override
    public void onesdkLogout() {
        core().logout();
    }

    @Override
    public void onesdkPay(OneSDKOrderParams oneSDKOrderParams, IOneSDKAPICallback.IPayCallback payCallback) {
        // The order and the pay callback are passed on as they are.
        core().pay(oneSDKOrderParams, payCallback);
    }

    @Override
    public void onesdkSetDebug(boolean debug) {
        core().setDebug(debug);
    }

    @Override
    public boolean onesdkIsDebug() {
        return core().isDebug();
    }

    @Override
    @Deprecated
    public void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // Each of the four deprecated submit methods maps to one core submit call with the same
        // user info and completion callback.
        core().submitCreateRole(oneSDKUserInfo, completeCallback);
    }

    @Override
    @Deprecated
    public void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        core().submitEnterServer(oneSDKUserInfo, completeCallback);
    }

    @Override
    @Deprecated
    public void onesdkSubmitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        core().submitExitServer(oneSDKUserInfo, completeCallback);
    }

    @Override
    @Deprecated
    public void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        core().submitLevelUp(oneSDKUserInfo, completeCallback);
    }

    @Override
    public int getPlatformOS() {
        return core().getPlatformOs();
    }

    @Override
    public String getUserIP() {
        return core().getIp();
    }

    @Override
    public boolean isNewUser() {
        return core().isNewUser();
    }

    /**
     * The media id is the packaged sub-channel (cps) id, as analytics reports it.
     */
    @Override
    public String getChannelMediaId() {
        // Unlike the other getters, this reads the cps id through CpsUtil from the game activity,
        // not from the core. It returns the id as a decimal string, for example 1203 gives "1203".
        // OneSDKContext must already hold the game activity.
        return String.valueOf(CpsUtil.getCpsId(OneSDKContext.getGameActivity()));
    }

    @Override
    public String getChannelPlatform() {
        // Returns the same value as onesdkGetChannelName.
        return core().getChannelName();
    }

    @Override
    public long getPrevLoginTime() {
        return core().getPrevLoginTime();
    }

    @Override
    public void purchase(OneSDKPurchaseInfo oneSDKPurchaseInfo, IOneSDKAPICallback.IPayCallback payCallback) {
        // Purchase-info payments go to a different core method than onesdkPay, but use the same
        // IPayCallback type.
        core().payWithPurchase(oneSDKPurchaseInfo, payCallback);
    }

    // Lifecycle: forwarded to the channel, which reports completion.

    @Override
    public void onCreate(Bundle savedInstance, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onCreate(savedInstance, result);
    }

    @Override
    @Deprecated
    public void onCreate(IOneSDKAPICallback.ICompleteCallback result) {
        // The deprecated overload passes a null Bundle, so the channel sees an onCreate with no
        // saved state.
        core().getChannel().onCreate(null, result);
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onAttachedToWindow(result);
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onDetachedFromWindow(result);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onConfigurationChanged(newConfig, result);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback exitCallback) {
        // The channel's boolean goes back to the game unchanged. The exit callback is only passed
        // through.
        return core().getChannel().onKeyDown(keyCode, event, exitCallback);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().dispatchTouchEvent(ev, result);
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback result) {
        // The only hook that also notifies the core itself, and it does so before the channel.
        core().onRestart();
        core().getChannel().onRestart(result);
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onStart(result);
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onResume(result);
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onPause(result);
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onStop(result);
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onDestroy(result);
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onNewIntent(intent, result);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onRestoreInstanceState(savedInstanceState, result);
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onRelease(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onActivityResult(requestCode, resultCode, data, result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onRequestPermissionsResult(requestCode, permissions, grantResults, result);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback result) {
        core().getChannel().onSaveInstanceState(outState, result);
    }
}
