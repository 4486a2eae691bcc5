// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk), which no Maven registry serves.
// Own code with only the members this project calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
