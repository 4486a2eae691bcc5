/*
 * Renames three CommonParams constants for the real-name page and builds its field map from
 * CommonParams.getDefaultParams, so every value here comes from CommonParams.
 */
package com.evdavan.sdk.common;

import java.util.HashMap;

/**
 * Source and type fields of the real-name page's events.
 */
public final class StatParams {
    public static final String DEFAULT_SOURCE = CommonParams.SOURCE_DEFAULT;
    public static final String TYPE_MAINLAND = CommonParams.TYPE_DOMESTIC;
    public static final String TYPE_OVERSEA = CommonParams.TYPE_OVERSEA;

    private StatParams() {
    }

    public static HashMap<String, String> newParams() {
        return CommonParams.getDefaultParams();
    }
}
