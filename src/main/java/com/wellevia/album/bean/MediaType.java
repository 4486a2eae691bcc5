package com.wellevia.album.bean;

/** Kinds of album media; mediaType is the number a MediaInfo carries (1 image, 2 video, 0 all). */
public enum MediaType {
    ALL(0), IMAGE(1), VIDEO(2);

    public final int mediaType;

    MediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** The kind of a MIME type: video, else image. */
    public MediaType isPictureType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video") ? VIDEO : IMAGE;
    }
}
