/*
 * Hooks matching Android Activity and View callbacks, which the game forwards to the SDK. Each
 * takes the same arguments as its framework counterpart plus a callback. onRelease has no
 * framework counterpart.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Activity lifecycle hooks the game forwards to the SDK; each reports back through its callback.
 */
public interface IOneSDKLifecycleAPI {
    /**
     * savedInstance is the Bundle given to Activity.onCreate, which is null on a fresh start.
     */
    void onCreate(Bundle savedInstance, IOneSDKAPICallback.ICompleteCallback result);

    /**
     * Older form without the Bundle.
     */
    @Deprecated
    void onCreate(IOneSDKAPICallback.ICompleteCallback result);

    void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback result);

    void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback result);

    void onConfigurationChanged(Configuration newConfig, IOneSDKAPICallback.ICompleteCallback result);

    /**
     * The only hook that returns a value, and it takes an IExitCallback instead of a completion
     * callback. The boolean follows Activity.onKeyDown, where true means the key was handled.
     */
    boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback exitCallback);

    void dispatchTouchEvent(MotionEvent ev, IOneSDKAPICallback.ICompleteCallback result);

    void onRestart(IOneSDKAPICallback.ICompleteCallback result);

    void onStart(IOneSDKAPICallback.ICompleteCallback result);

    void onResume(IOneSDKAPICallback.ICompleteCallback result);

    void onPause(IOneSDKAPICallback.ICompleteCallback result);

    void onStop(IOneSDKAPICallback.ICompleteCallback result);

    void onDestroy(IOneSDKAPICallback.ICompleteCallback result);

    void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback result);

    void onRestoreInstanceState(Bundle savedInstanceState, IOneSDKAPICallback.ICompleteCallback result);

    void onRelease(IOneSDKAPICallback.ICompleteCallback result);

    /**
     * Same arguments as Activity.onActivityResult: requestCode identifies the request that started
     * the other activity.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback result);

    /**
     * Same arguments as Activity.onRequestPermissionsResult: grantResults[i] is the result for
     * permissions[i].
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback result);

    void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback result);
}
