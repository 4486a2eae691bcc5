package com.evdavan.sdk.auth;

import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;

/**
 * Access to the face verification SDK used by the login tasks' facial check.
 */
public class FaceSdkHelper {

    private static final FaceSdkHelper INSTANCE = new FaceSdkHelper();

    public static FaceSdkHelper getInstance() {
        return INSTANCE;
    }

    /** Frees the face SDK once its result has been taken. */
    public void release() {
        WbCloudFaceVerifySdk.getInstance().release();
    }
}
