package com.eldanex.bridge.listener;

import com.eldanex.bridge.entity.VideoCodecFpsEnum;

/**
 * Receives the events of a play and download performance check: start and end of play, a suggested
 * codec setting, and start, progress and end of the game resource download.
 */
public interface CheckPlayPerformanceListener {
    /**
     * started check play and download performance.
     */
    void onPlayStart();

    /**
     * ended check play and download performance.
     * @param result check play result (true: success, false: failed)
     */
    void onPlayEnd(boolean result, String extraInfo);

    /**
     * suggested codec config for test download.
     * @param suggestCodecConfig suggested capture fps param
     */
    void onSuggestCodecConfig(VideoCodecFpsEnum suggestCodecConfig);

    /**
     * started game download.
     */
    void onDownloadStart();

    /**
     * ended game download.
     * @param result download result (true: success, false: failed)
     */
    void onDownloadEnd(boolean result);

    /**
     * game resource download progress.
     */
    void onDownloadProgress(float downloadProgressSpeed);
}
