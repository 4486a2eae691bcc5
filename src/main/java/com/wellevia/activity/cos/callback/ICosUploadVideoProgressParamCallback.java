package com.wellevia.activity.cos.callback;

/** A video upload callback that also wants progress. */
public interface ICosUploadVideoProgressParamCallback extends ICosUploadVideoParamCallback {
    void onProgress(long complete, long target);
}
