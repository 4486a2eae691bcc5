package com.wellevia.activity.player.model;

/** What to play: a URL, or a cloud VOD file (app id, file id, signature). */
public class AudioInfo {
    public boolean isUrl;
    public String audioUrl;
    public int txAppId;
    public String fileId;
    public String fileSign;
    public int startPosition;
}
