package com.wellevia.activity.player.model;

/**
 * One entry of a player's list: type 0 an audio track (by id), type 1 a video source (by
 * resolution key), with its URL, speed and the text shown.
 */
public class AudioListItem {
    public int id;
    public String key;
    public String text;
    public String url;
    public float speed = 1f;
    private final int type;

    private AudioListItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static class PlayItemBuilder {
        private final AudioListItem item;

        public PlayItemBuilder(int type) {
            item = new AudioListItem(type);
        }

        public PlayItemBuilder setId(int id) { item.id = id; return this; }
        public PlayItemBuilder setUrl(String url) { item.url = url; return this; }

        public PlayItemBuilder setResolution(String resolution) {
            item.key = resolution;
            item.text = resolution;
            return this;
        }

        public PlayItemBuilder setSpeed(float speed) { item.speed = speed; return this; }
        public PlayItemBuilder setText(String text) { item.text = text; return this; }

        public AudioListItem build() {
            return item;
        }
    }
}
