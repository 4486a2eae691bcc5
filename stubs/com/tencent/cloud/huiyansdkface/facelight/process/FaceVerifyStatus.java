// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface), which no
// Maven registry serves. Own code with only the members this project calls.
package com.tencent.cloud.huiyansdkface.facelight.process;

public final class FaceVerifyStatus {
    private FaceVerifyStatus() {
    }

    public enum Mode {
        GRADE,
        REFLECTION,
        ACT
    }
}
