package com.evdavan.sdk;

import android.content.Context;

/**
 * Static shortcuts for host code that only needs the SDK's app identity.
 */
public final class EvdavanPlatformFacade {

    private EvdavanPlatformFacade() {
    }

    public static int getAppId(Context context) {
        return EvdavanPlatform.getInstance().getAppId(context);
    }

    public static String getAppKey(Context context) {
        return EvdavanPlatform.getInstance().getAppKey(context);
    }

    public static String getWeChatAppID() {
        return EvdavanPlatform.getInstance().getWeChatAppID();
    }
}
