package com.wellevia.activity.video.vod;

/** End of a full-screen VOD show: completed, or failed / closed with a code. */
public interface IVodShowListener {
    void onComplete();

    void onFail(int code, String msg);
}
