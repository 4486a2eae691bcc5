package com.wellevia.activity.offline.callback;

/** Progress and end of a file download. */
public interface OnDownloadListener {
    void onDownLoadProgress(double progress);

    void onDownLoadSuccess();

    void onDownLoadFail(String message);
}
