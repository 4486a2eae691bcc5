package com.wellevia.album.bean;

import android.text.TextUtils;

import java.io.Serializable;

/** One album item: its file, kind, size, and the crop or cover the album made for it. */
public class MediaInfo implements Serializable {
    public String path;
    public String cropPath;
    public String coverPath;
    public int mediaType;
    public int duration;
    public long fileSize;
    public int width;
    public int height;
    public boolean isGif;
    public boolean isChecked;

    public boolean isImage() {
        return mediaType == MediaType.IMAGE.mediaType;
    }

    public boolean isVideo() {
        return mediaType == MediaType.VIDEO.mediaType;
    }

    /** The crop when there is one, else the file. */
    public String getShowPath() {
        return TextUtils.isEmpty(cropPath) ? path : cropPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaInfo && TextUtils.equals(path, ((MediaInfo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
