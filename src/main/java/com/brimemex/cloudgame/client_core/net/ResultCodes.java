/*
 * Body result codes: ApiCallback passes 0 to onSuccess and reports 10004 to ErrorNotifier.
 */
package com.brimemex.cloudgame.client_core.net;

public class ResultCodes {

    public static final int SUCCESS = 0;

    public static final int LOGIN_EXPIRED = 10004;

    public static final int SERVICE_ERROR = 20001;
}
