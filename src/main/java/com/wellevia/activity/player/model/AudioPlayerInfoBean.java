/*
 * Holds one audio item's playback state around an AudioInfo source. Source getters read through to
 * that AudioInfo and return neutral values while it is null. The remaining fields keep their
 * defaults until set.
 */
package com.wellevia.activity.player.model;

/**
 * The audio player's state: its source, rate, duration, start position and play state
 * (-3 error, -1 idle, 0 playing, 1 paused, 2 ended).
 */
public class AudioPlayerInfoBean {
    /**
     * Shared reference to the caller's AudioInfo, not a copy, so later changes to it show through
     * the getters.
     */
    private AudioInfo audioInfo;
    private float rate = 1f;
    private int duration;
    /**
     * Starts idle (-1) until playback sets it.
     */
    private int playState = -1;

    public static class Builder {
        private AudioInfo audioInfo;

        public Builder audioInfo(AudioInfo info) {
            this.audioInfo = info;
            return this;
        }

        /**
         * Only the source is set. Rate stays 1, duration 0 and state -1.
         */
        public AudioPlayerInfoBean build() {
            AudioPlayerInfoBean b = new AudioPlayerInfoBean();
            b.audioInfo = audioInfo;
            return b;
        }
    }

    public void setAudioInfo(AudioInfo info) { audioInfo = info; }
    public float getRate() { return rate; }
    public void setRate(float rate) { this.rate = rate; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getPlayState() { return playState; }
    public void setPlayState(int state) { playState = state; }
    /**
     * With no source, this returns start position 0, isUrl false, and null for the URL and the
     * file id.
     */
    public int getStartPosition() { return audioInfo == null ? 0 : audioInfo.startPosition; }
    public boolean isUrl() { return audioInfo != null && audioInfo.isUrl; }
    public String getAudioUrl() { return audioInfo == null ? null : audioInfo.audioUrl; }
    public String getFileId() { return audioInfo == null ? null : audioInfo.fileId; }
}
