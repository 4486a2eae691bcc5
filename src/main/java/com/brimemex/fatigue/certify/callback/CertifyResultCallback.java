package com.brimemex.fatigue.certify.callback;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * Answer of the official real-name certification: code 0 with the updated info on success.
 */
public interface CertifyResultCallback {
    void onCertifyResult(int code, String message, FatigueManageBaseInfo info);
}
