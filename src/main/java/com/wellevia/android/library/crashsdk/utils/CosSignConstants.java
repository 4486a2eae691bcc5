/*
 * Names the fields of a SHA-1 based request signature and the response headers that carry trace
 * and request IDs. It also holds a storage host name template whose ${bucket} and ${region}
 * placeholders are to be replaced with real values.
 */
package com.wellevia.android.library.crashsdk.utils;

public class CosSignConstants {

    public static final String SIGN_ALGORITHM_KEY = "q-sign-algorithm";

    public static final String AK_KEY = "q-ak";

    public static final String SIGN_TIME_KEY = "q-sign-time";

    public static final String KEY_TIME_KEY = "q-key-time";

    public static final String HEADER_LIST_KEY = "q-header-list";

    public static final String URL_PARAM_LIST_KEY = "q-url-param-list";

    public static final String SIGNATURE_KEY = "q-signature";

    public static final String SHA1_ALGORITHM_NAME = "sha1";

    public static final String TRACE_ID_HEADER = "x-cos-trace-id";

    public static final String REQUEST_ID_HEADER = "x-cos-request-id";

    public static final String HOST_TEMPLATE = "${bucket}.cos.${region}.myqcloud.com";
}
