/*
 * Hands out the SDK's common event fields for pay events by forwarding to CommonParams. The
 * methods taking a context call getCommonParams, and those without one call getDefaultParams, so
 * callers can use any of the names.
 */
package com.evdavan.pay.common;

import android.content.Context;

import com.evdavan.sdk.common.CommonParams;

import java.util.HashMap;

/**
 * Fields every pay event carries: those of the SDK's events.
 */
public final class StatsParams {

    private StatsParams() {
    }

    public static HashMap<String, String> commonParams(Context context) {
        return CommonParams.getCommonParams(context);
    }

    public static HashMap<String, String> build(Context context) {
        return CommonParams.getCommonParams(context);
    }

    public static HashMap<String, String> create() {
        return CommonParams.getDefaultParams();
    }

    public static HashMap<String, String> getParams() {
        return CommonParams.getDefaultParams();
    }

    public static HashMap<String, String> getParams(Context context) {
        return CommonParams.getCommonParams(context);
    }
}
