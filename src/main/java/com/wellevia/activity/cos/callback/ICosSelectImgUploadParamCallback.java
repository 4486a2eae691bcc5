package com.wellevia.activity.cos.callback;

/** Picked images uploaded: their addresses and business types, index by index. */
public interface ICosSelectImgUploadParamCallback {
    void onSuccess(String[] path, String[] businessType);

    void onFail(int errCode, String errMsg);
}
