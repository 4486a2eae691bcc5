// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;
    public static final int ERR_AUTH_DENIED = -4;

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
