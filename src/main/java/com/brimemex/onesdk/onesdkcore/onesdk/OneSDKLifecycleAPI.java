/*
 * Default lifecycle handling: nearly every hook reports completion at once through its callback,
 * so callers can chain the next step. onDestroy first removes OneSDKCore's float view. onKeyDown
 * handles the back key through the exit callback instead of a completion callback. Every hook
 * calls its callback without a null check, so none may be passed null.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;

public class OneSDKLifecycleAPI implements IOneSDKLifecycleAPI, IProguard {

    @Override
    public void onCreate(Bundle savedInstance, IOneSDKAPICallback.ICompleteCallback result) {
        // The Bundle is dropped and the deprecated overload is called, so a subclass that
        // overrides only the old onCreate still gets the call.
        this.onCreate(result);
    }

    @Override
    @Deprecated
    public void onCreate(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback exitCallback) {
        // The back key triggers onGameHasExitView and returns true, marking the event as handled.
        // Every other key returns false and the exit callback is not touched.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitCallback.onGameHasExitView();
            return true;
        }
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback result) {
        // The float view is destroyed before completion is reported, so code that runs on
        // completion sees it already gone.
        OneSDKCore.getInstance().destroyFloatView();
        result.onComplete();
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback result) {
        result.onComplete();
    }
}
