package com.wellevia.activity.cos.callback;

/** An image upload callback that also wants progress. */
public interface ICosUploadProgressParamCallback extends ICosUploadParamCallback {
    void onProgress(long complete, long target);
}
