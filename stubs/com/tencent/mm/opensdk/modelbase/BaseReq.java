// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}
