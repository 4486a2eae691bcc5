package com.evdavan.pay.api;

/**
 * Hosts of the pay service: the login SDK's core hosts, given at initialisation.
 */
public final class PayServerUrls {
    private static String[] hostList = {"https://user.sdkhost.example"};
    private static String currentHost = hostList[0];

    private PayServerUrls() {
    }

    /** Null or empty input keeps the current hosts; otherwise the first host is used. */
    public static synchronized void applyHostList(String[] newHostList) {
        if (newHostList == null || newHostList.length == 0) {
            return;
        }
        hostList = newHostList;
        currentHost = newHostList[0];
    }

    public static synchronized String getCurrentHost() {
        return currentHost;
    }
}
