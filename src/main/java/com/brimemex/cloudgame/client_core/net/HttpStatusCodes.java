/*
 * HTTP statuses that ApiCallback checks; 204 and 205 yield onResult(null).
 */
package com.brimemex.cloudgame.client_core.net;

public final class HttpStatusCodes {

    public static final int HTTP_SUCCESS = 200;

    public static final int HTTP_NO_CONTENT = 204;

    public static final int HTTP_RESET = 205;
}
