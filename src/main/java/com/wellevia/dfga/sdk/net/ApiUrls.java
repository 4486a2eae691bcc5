package com.wellevia.dfga.sdk.net;

import com.wellevia.dfga.sdk.manager.DomainManager2;

/**
 * nextDomain() is used for the log, config and rcwarn URLs, so successive calls may target
 * different domains. The others use getCurrentDomain().
 */
public class ApiUrls
{
    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String getInitConfigUrl() {
        return DomainManager2.getCurrentDomain() + "/initConfig";
    }

    public static String getSdkLogUrl() {
        return DomainManager2.nextDomain() + "/sdklog";
    }

    public static String getConfigUrl() {
        return DomainManager2.nextDomain() + "/getconfig";
    }

    public static String getRcWarnUrl() {
        return DomainManager2.nextDomain() + "/rcwarn";
    }

    public static String getRcUrl() {
        return DomainManager2.getCurrentDomain() + "/rc";
    }

    public static String getEmulatorVerifyUrl() {
        return DomainManager2.getCurrentDomain() + "/newapi/emulator/verification";
    }
}
