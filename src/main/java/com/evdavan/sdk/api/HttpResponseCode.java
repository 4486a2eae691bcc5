package com.evdavan.sdk.api;

/**
 * Codes of the account service's answers the request tasks branch on.
 */
public final class HttpResponseCode {
    /** Done. */
    public static final int SUCCEED = 0;
    /** Refused; the message says why. */
    public static final int FAILED = 1;
    /** No answer arrived. */
    public static final int NETWORK_ERROR = -1;
    /** The login token is no longer valid. */
    public static final int INVALID_TOKEN = 10004;

    private HttpResponseCode() {
    }
}
