// Stand-in for the Tencent Cloud face verification SDK (com.tencent.cloud.huiyansdkface), which no
// Maven registry serves. Own code with only the members this project calls.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private boolean success;
    private String liveRate;
    private String similarity;
    private WbFaceError error;

    public boolean isSuccess() {
        return success;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public WbFaceError getError() {
        return error;
    }
}
