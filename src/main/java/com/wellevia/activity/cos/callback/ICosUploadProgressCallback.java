package com.wellevia.activity.cos.callback;

/** A file upload callback that also wants progress. */
public interface ICosUploadProgressCallback extends ICosUploadCallback {
    void onProgress(long complete, long target);
}
