// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface), which no
// Maven registry serves. Own code with only the members this project calls.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
