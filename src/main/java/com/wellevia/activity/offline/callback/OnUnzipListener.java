package com.wellevia.activity.offline.callback;

/** End of unpacking a zip. */
public interface OnUnzipListener {
    void onUnzipSuccess();

    void onUnzipFail(String message);
}
