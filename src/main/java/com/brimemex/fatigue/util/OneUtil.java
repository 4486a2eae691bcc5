/*
 * Static shortcuts to the object returned by OneSDKManagerAPI.INSTANCE.getOneSDKAPI(), which is
 * fetched again on every call; they expose login state, channel and sub-channel ids, token and
 * user id.
 */
package com.brimemex.fatigue.util;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

public class OneUtil {

    public static boolean oneHasLogin() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
    }

    public static int getChannelId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId();
    }

    public static int getSubChannelId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetSubchannelId();
    }

    public static String getToken() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken();
    }

    public static String getUserId() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId();
    }

}
