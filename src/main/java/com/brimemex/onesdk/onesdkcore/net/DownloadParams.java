/*
 * Holds the SDK's API endpoint URLs in static fields, all built from one domain taken from a
 * domain list. setNetMode must run first. It may replace the default list with domains from
 * SdkInfoHelper, resets to the first domain and builds every URL, and until then the getters
 * return null. switchDomain moves to the next domain and wraps around. NetMode chooses the test or
 * production path segment.
 */
package com.brimemex.onesdk.onesdkcore.net;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;

public final class DownloadParams implements IProguard {
    private static String sLogin;
    private static String sOrder;
    private static String sChannelUserInfo;
    private static String sCancellationCheck;
    private static String sCancellationCancel;
    private static String sMinorTips;

    public static String getLoginUrl() {
        return sLogin;
    }

    public static String getPayUrl() {
        return sOrder;
    }

    public static String getChannelUserInfoUrl() {
        return sChannelUserInfo;
    }

    public static String getCancellationCheckUrl() {
        return sCancellationCheck;
    }

    public static String getCancellationCancelUrl() {
        return sCancellationCancel;
    }

    public static String getMinorTipsUrl() {
        return sMinorTips;
    }

    public static enum NetMode implements IProguard {
        MAINLAND_ONLINE,
        MAINLAND_SAMPLE,
    }

    /**
     * Stays on the test path until setNetMode is called.
     */
    private static NetMode sNetMode = NetMode.MAINLAND_SAMPLE;
    private static String[] sMainlandDomains = {
            "https://apidev.sdkhost.example",
            "https://apidev.sdkportal.example",
            "https://sdevapi.sdkhost.example"
    };

    /**
     * Only grows. switchDomain reduces it modulo the list length to pick a domain.
     */
    private static int sCurrentDomainIndex = 0;

    private static void initNetEnv(String currentDomain) {
        String keyWord;
        switch (sNetMode) {
            case MAINLAND_SAMPLE: {
                keyWord = "/sdkapi/test/v2";
                break;
            }
            // MAINLAND_ONLINE, the only other mode, uses the production path.
            default: {
                keyWord = "/sdkapi/v2";
                break;
            }
        }
        String requestPrefix = currentDomain + keyWord;

        sLogin = requestPrefix + "/user/login";
        sOrder = requestPrefix + "/bill/preBilling";
        sChannelUserInfo = requestPrefix + "/user/otherInfo";
        sCancellationCheck = currentDomain + "/newapi/cancellation/check";
        sCancellationCancel = currentDomain + "/newapi/cancellation/cancel";

        sMinorTips = currentDomain + "/newapi/recharge/check";

        LogUtil.d("currentDomain", currentDomain);
    }

    public static void setNetMode(NetMode netMode) {
        String[] arr = SdkInfoHelper.getCoreDomains(OneSDKContext.getGameActivity());
        // A null or empty list from the helper keeps whatever list is already in use.
        if (arr != null && arr.length > 0) {
            sMainlandDomains = arr;
        }
        sNetMode = netMode;
        sCurrentDomainIndex = 0;
        initNetEnv(sMainlandDomains[0]);
    }

    public static void switchDomain() {
        ++sCurrentDomainIndex;
        // With three domains, the fourth switch gives index 3, and 3 % 3 returns to the first
        // domain.
        initNetEnv(sMainlandDomains[sCurrentDomainIndex % sMainlandDomains.length]);
    }
}
