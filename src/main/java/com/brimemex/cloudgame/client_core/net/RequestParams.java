/*
 * Builds the parameter maps sent with ApiService calls. Each builder puts its request-specific
 * keys into a new HashMap, adds the current account's userId and token, and then calls
 * addCommonParams. That call appends app and device fields and, last, a sign over every entry
 * present at that moment. A key added after that call is sent but not covered by the sign. All
 * methods are static and share no state.
 */
package com.brimemex.cloudgame.client_core.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanPlatformFacade;
import com.evdavan.sdk.bean.Account;
import com.brimemex.cloudgame.client_core.bean.ProductInfo;
import com.brimemex.cloudgame.client_core.util.DeviceInfoUtil;
import com.brimemex.cloudgame.common.util.DigestUtil;
import com.brimemex.cloudgame.common.util.SystemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /**
     * Sent as the platform value by the recharge and order builders.
     */
    public static final String PLATFORM_ANDROID = "2";

    public static Map<String, String> buildPageParams(Context context, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNum));
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    /**
     * durationType carries the caller's type as a decimal string; the rest matches
     * buildPageParams.
     */
    public static Map<String, String> buildDurationPageParams(Context context, int type, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("durationType", String.valueOf(type));
        params.put("pageNo", String.valueOf(pageNum));
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    /**
     * buildAccountParams, buildLoginParams, buildUserParams, buildSessionParams and
     * buildTokenParams all produce the same keys: the account fields plus the signed defaults.
     */
    public static Map<String, String> buildAccountParams(Context context) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    // Concatenates the values ordered by key, appends the app key and digests the result.
    public static String sign(Context context, Map<String, String> params) {
        // Copying the entries into a list lets them be sorted, since HashMap iteration order is
        // not defined.
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());

        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                // String.compareTo is case-sensitive and compares by UTF-16 code unit, so appId,
                // deviceId and t sort in that order.
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        final StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : list) {
            // Only the values are joined, with no separator: appId=9, deviceId=x and t=5 give 9x5
            // plus the app key. A null value is appended as the text null.
            builder.append(entry.getValue());
        }
        // The app key goes into the digest but is never put in the map, so it is not sent with the
        // request.
        builder.append(getAppKey(context));
        return DigestUtil.digest(builder.toString());
    }

    public static String getAppKey(Context context) {
        return EvdavanPlatformFacade.getAppKey(context);
    }

    public static Map<String, String> buildLoginParams(Context context) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    public static Map<String, String> buildPageRequestParams(Context context, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNum));
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    /**
     * This map has no account fields, so the request is signed and sent without userId or token.
     */
    public static Map<String, String> buildPublicParams(Context context) {
        Map<String, String> params = new HashMap<>();
        addDefaultParams(context, params);
        return params;
    }

    public static Map<String, String> buildUserParams(Context context) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }


    /**
     * Passes false to addCommonParams, so unlike the default builders this map has no provider
     * key.
     */
    public static Map<String, String> buildOrderQueryParams(Context context,
                                                            long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        addAccountParams(context, params);
        addCommonParams(context, params, false);
        return params;
    }

    public static Map<String, String> buildRechargeParams(Context context,
                                                          int amount) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        // amount, systemType and platform are put before addCommonParams, so they are among the
        // signed values.
        params.put("amount", String.valueOf(amount));
        params.put("systemType", Build.VERSION.RELEASE);
        params.put("platform", PLATFORM_ANDROID);
        addCommonParams(context, params, false);
        return params;
    }

    public static Map<String, String> buildSessionParams(Context context) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    public static Map<String, String> buildNodeParams(Context context, String nodeId) {
        Map<String, String> params = new HashMap<>();
        params.put("node", nodeId);
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    /**
     * The argument named params is the receive id, stored under receiveId.
     */
    public static Map<String, String> buildReceiveParams(Context context, String params, String productId) {
        Map<String, String> param = new HashMap<>();
        param.put("receiveId", params);
        param.put("productId", productId);
        addAccountParams(context, param);
        addDefaultParams(context, param);
        return param;
    }

    /**
     * productInfo must be non-null, since its id, name and amount are read directly.
     */
    public static Map<String, String> buildOrderParams(Context context, ProductInfo productInfo, int payType, boolean newPlatformType) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        params.put("platform", PLATFORM_ANDROID);
        params.put("productId", productInfo.getProductId());
        params.put("desc", productInfo.getProductName());
        params.put("payType", String.valueOf(payType));
        params.put("amount", String.valueOf(productInfo.getAmount()));
        params.put("callType", String.valueOf(1));
        // newPay is present only when newPlatformType is true; otherwise the key is absent rather
        // than false.
        if (newPlatformType) {
            params.put("newPay", Boolean.toString(true));
        }
        addDefaultParams(context, params);
        return params;
    }


    /**
     * The defaults are the common fields with provider set to "0".
     */
    public static Map<String, String> addDefaultParams(Context context, Map<String, String> params) {
        return addCommonParams(context, params, true);
    }

    public static Map<String, String> addCommonParams(Context context,
                                                      Map<String, String> params,
                                                      boolean needAddProvider) {
        // Unix time in whole seconds; for example, 1234567 ms becomes 1234.
        final long now = System.currentTimeMillis() / 1000;
        params.put("appId", String.valueOf(EvdavanPlatformFacade.getAppId(context)));
        final String uuid = DeviceInfoUtil.getDeviceUuid(context);
        params.put("deviceId", uuid);
        final String deviceType = Build.MODEL;
        params.put("deviceType", deviceType);
        // TextUtils.isEmpty treats null as empty, so when there is no filtered Bluetooth name the
        // device model is sent instead.
        params.put("deviceName", TextUtils.isEmpty(SystemInfo.getBluetoothNameFiltered()) ? deviceType : SystemInfo.getBluetoothNameFiltered());
        params.put("t", String.valueOf(now));
        params.put("channelId", String.valueOf(EvdavanPlatform.getInstance().getChannelId(context)));
        params.put("deviceModel", Build.MODEL);
        params.put("deviceSys", Build.VERSION.RELEASE);
        params.put("version", SystemInfo.getVersionName(context));
        params.put("sdkVersion", "1.35.0");
        final Map<?, ?> deviceInfo = DeviceInfoUtil.getDeviceInfo(context);
        // The cast fails if the net entry is not a String; a missing entry stores null.
        params.put("network", (String) deviceInfo.get("net"));
        params.put("bid", context.getPackageName());
        if (needAddProvider) {
            params.put("provider", "0");
        }
        params.put("idfa", SystemInfo.getOaid(context));
        // Signing last covers every key above while keeping sign out of its own input. A sign key
        // already in the map would be folded into the new digest.
        String sign = sign(context, params);
        params.put("sign", sign);
        return params;
    }

    public static Map<String, String> addAccountParams(Context context, Map<String, String> params) {
        // Without a current account neither userId nor token is added, and the request still goes
        // out signed.
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(context);
        if (account != null) {
            params.put("userId", String.valueOf(account.getUserId()));
            params.put("token", account.getToken());
        }
        return params;
    }

    /**
     * Fills a map supplied by the caller in place and returns that same map; keys the caller put
     * beforehand are included in the sign.
     */
    public static Map<String, String> fillParams(Context context,
                                                 Map<String, String> params) {
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }

    public static Map<String, String> buildTokenParams(Context context) {
        Map<String, String> params = new HashMap<>();
        addAccountParams(context, params);
        addDefaultParams(context, params);
        return params;
    }
}
