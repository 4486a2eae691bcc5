// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface), which no
// Maven registry serves. Own code with only the members this project calls.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
