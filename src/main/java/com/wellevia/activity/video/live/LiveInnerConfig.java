package com.wellevia.activity.video.live;

/** The live page overlay to open: its page URL, half or full screen, and the player's share (%). */
public class LiveInnerConfig {
    public String liveUrl;
    public boolean halfScreen;
    public int playerScreenPercent;

    public LiveInnerConfig(String liveUrl, boolean halfScreen, int playerScreenPercent) {
        this.liveUrl = liveUrl;
        this.halfScreen = halfScreen;
        this.playerScreenPercent = playerScreenPercent;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
