package com.wellevia.framework.base.ad;

/**
 * Values shared by the id providers and the id cache.
 */
public class AdConstants {

    /**
     * Stored when no id (or no error code) is known; also what the analytics SDK prints for an
     * absent id.
     */
    public static final String DEFAULT_VALUE = "NULL";

    /**
     * The all-zero id a device hands out when ad tracking is limited.
     */
    public static final String PLACEHOLDER = "00000000-0000-0000-0000-000000000000";
}
