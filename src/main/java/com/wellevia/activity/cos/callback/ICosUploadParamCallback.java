package com.wellevia.activity.cos.callback;

/** Result of one image upload: its address and the extra JSON the server gave. */
public interface ICosUploadParamCallback {
    void onSuccess(String uuid, String url, String extendJson);

    void onFail(String uuid, int errCode, String errMsg);
}
