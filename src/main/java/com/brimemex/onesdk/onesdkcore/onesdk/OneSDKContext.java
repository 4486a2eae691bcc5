/*
 * Holds the game Activity in one static field. OneSDKManagerAPI refuses to hand out an API until
 * initOneSDKAPI has set it to a non-null value.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;

public enum OneSDKContext implements IProguard {

    INSTANCE;

    private static Activity sActivity;

    public static Activity getGameActivity() {
        return sActivity;
    }

    public static boolean isRegisterActivity() {
        return null != sActivity;
    }

    public static void setGameActivity(Activity activity) {
        OneSDKContext.sActivity = activity;
    }
}
