package com.wellevia.dfga.sdk.manager;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.utils.AppContext;
import com.wellevia.dfga.sdk.utils.AssetReader;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/*
 管理框架用到的域名，域名数据通过拉参或本地配置获取
 */

public class DomainManager {

    private static final String TAG = "---DomainManager---";

    /**
     * Empty until updateDomain runs.
     */
    private static String currentDomain = "";
    /**
     * Empty until updateDomain runs, and nextDomain returns "" while it stays empty.
     */
    private static List<String> domains = new ArrayList<>();

    private static String primaryDomain = "";
    private static List<String> logDomains = new ArrayList<>();
    private static String clientDomainFromJson = "";
    private static List<String> logxDomains = new ArrayList<>();

    //域名数组容错处理，保证请求和切换地址不为空。
    static {

        clientDomainFromJson = readClientDomainFromJson();
        logxDomains = readLogxDomains();
        primaryDomain = readClientDomain();
        logDomains = readLogDomains();
    }

    public static String getCurrentDomain() {
        return currentDomain;
    }

    private static String ensureScheme(String domain) {
        if (domain.startsWith("http://") || domain.startsWith("https://")) {
            return domain;
        }
        return "https://" + domain;
    }

    public static void updateDomain(String remoteDomain, String[] sdkList) {
        if (!TextUtils.isEmpty(primaryDomain)) {
            remoteDomain = primaryDomain;
        } else if (TextUtils.isEmpty(remoteDomain)) {
            remoteDomain = clientDomainFromJson;
        }

        currentDomain = remoteDomain;
        currentDomain = ensureScheme(currentDomain);

        // Precedence for the list: the log1/log2 params, then sdkList, then the asset logx
        // entries. A new list is always made, so the normalizing loop below never writes into the
        // caller's array or into the stored source lists.
        if (logDomains != null && !logDomains.isEmpty()) {
            domains = new ArrayList<>(logDomains);
        } else if (sdkList != null && sdkList.length > 0) {
            domains = new ArrayList<String>(Arrays.asList(sdkList));
        } else {
            domains = new ArrayList<>(logxDomains);
        }

        for (int i = 0; i < domains.size(); i++) {
            domains.set(i, ensureScheme(domains.get(i)));
        }
        Logger.d(TAG + "updateDomain: " + currentDomain + " " + domains);
    }

    private static String readClientDomainFromJson() {
        List<String> domains = readJsonDomains("client");
        if (domains.isEmpty()) return "";
        return domains.get(0);
    }

    /**
     * Returns at most one entry, the string at key. A missing key, a read failure or a parse
     * failure yields an empty list.
     */
    private static List<String> readJsonDomains(String key) {
        List<String> domains = new ArrayList<>();
        try {
            String json = AssetReader.readAsset(AppContext.getContext(), "dfga_domain.json");
            JSONObject obj = new JSONObject(json);
            String value = obj.optString(key, "");
            if (!value.isEmpty()) {
                domains.add(value);
            }
        } catch (Exception e) {
            Logger.d(TAG + " read domain error: " + e.getMessage());
        }
        return domains;
    }

    private static String readClientDomain() {
        List<String> domains = readSdkParamDomains("clientDomain");
        if (domains.isEmpty()) return "";
        return domains.get(0);
    }

    /**
     * Keeps only non-null, non-empty entries. Any Throwable from the lookup leaves the list empty.
     */
    private static List<String> readSdkParamDomains(String key) {
        List<String> domains = new ArrayList<>();
        try {
            String[] arr = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(AppContext.getContext(), "dfgaSdk", key);
            if (arr != null) {
                for (String d : arr) {
                    if (d != null && !d.isEmpty()) domains.add(d);
                }
            }
        } catch (Throwable ignored) {
        }
        return domains;
    }

    /**
     * The log1 entries come first, so slot 0 comes from log1Domain when it is set.
     */
    private static List<String> readLogDomains() {
        List<String> domains = new ArrayList<>();
        domains.addAll(readSdkParamDomains("log1Domain"));
        domains.addAll(readSdkParamDomains("log2Domain"));
        return domains;
    }

    /**
     * lastIndex is the most recent random pick. switchPending makes the next nextDomain call use
     * the other slot once.
     */
    private static int lastIndex = 0;
    private static boolean switchPending = false;

    public static String nextDomain() {
        if (domains.isEmpty()) return "";
        int index;
        if (switchPending) {
            // The flipped index is not saved in lastIndex, so two forceSwitch calls in a row both
            // return slot lastIndex ^ 1.
            index = lastIndex ^ 1;
            switchPending = false;
        } else {
            // Only slots 0 and 1 are ever chosen, so entries past the second are never returned.
            index = new Random().nextInt(2);
            lastIndex = index;
        }
        // a single configured domain is used for both slots
        return domains.get(index % domains.size());
    }

    private static List<String> readLogxDomains() {
        List<String> logx = new ArrayList<>();
        logx.addAll(readJsonDomains("logx1"));
        logx.addAll(readJsonDomains("logx2"));
        return logx;
    }

    /**
     * Returns the live static list, which the next updateDomain replaces.
     */
    public static List<String> getDomains() {
        return domains;
    }

    public static void forceSwitch() {
        switchPending = true;
    }

}
