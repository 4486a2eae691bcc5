package com.wellevia.activity.models;

/** The page's size as the page measures it (CSS pixels) and its scale, to place a player on it. */
public class LiveStreamParams {
    public float width;
    public float height;
    public float scale = 1f;

    public LiveStreamParams(float width, float height, float scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }
}
