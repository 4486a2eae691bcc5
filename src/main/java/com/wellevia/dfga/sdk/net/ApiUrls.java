/*
 * Builds endpoint URLs by appending a fixed path to a domain from DomainManager. The init config,
 * rc and emulator verification URLs use the current domain, while sdklog, getconfig and rcwarn
 * call nextDomain on every lookup.
 */
package com.wellevia.dfga.sdk.net;

import com.wellevia.dfga.sdk.manager.DomainManager;

public class ApiUrls
{
    /**
     * Public and not final; UploadClient.signParams appends it to the text it digests.
     */
    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String getInitConfigUrl() {
        return DomainManager.getCurrentDomain() + "/initConfig";
    }

    public static String getSdkLogUrl() {
        return DomainManager.nextDomain() + "/sdklog";
    }

    public static String getConfigUrl() {
        return DomainManager.nextDomain() + "/getconfig";
    }

    public static String getRcWarnUrl() {
        return DomainManager.nextDomain() + "/rcwarn";
    }

    public static String getRcUrl() {
        return DomainManager.getCurrentDomain() + "/rc";
    }

    public static String getEmulatorVerifyUrl() {
        return DomainManager.getCurrentDomain() + "/newapi/emulator/verification";
    }
}
