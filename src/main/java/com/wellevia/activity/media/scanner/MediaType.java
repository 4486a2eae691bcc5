package com.wellevia.activity.media.scanner;

/**
 * Kinds of media the picker shows.
 */
public enum MediaType {
    IMAGE, VIDEO, AUDIO, ALL;

    /** The kind of a file by its MIME type: video, audio, else image. */
    public MediaType isPictureType(String mimeType) {
        if (mimeType == null) return IMAGE;
        if (mimeType.startsWith("video")) return VIDEO;
        if (mimeType.startsWith("audio")) return AUDIO;
        return IMAGE;
    }
}
