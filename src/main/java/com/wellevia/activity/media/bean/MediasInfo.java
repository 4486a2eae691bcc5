/*
 * Holds one picked image or video. The path, duration, type and size are fixed when it is built.
 * File size, crop path, checked flag and upload result are filled in later. Identity depends only
 * on the path, so the selection lists in the picker treat two objects for the same file as one
 * item.
 */
package com.wellevia.activity.media.bean;

import android.text.TextUtils;

import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.upload.UploadResult;

import java.io.Serializable;

/**
 * One picked image or video: its file, size, crop result and upload result. Two infos are equal
 * when they name the same file.
 */
public class MediasInfo implements Serializable {
    private final String path;
    private final int duration;
    private final MediaType mediaType;
    private final int width;
    private final int height;
    private long fileSize;
    private String cropPath;
    private boolean checked;
    private UploadResult mediaResult;

    /**
     * Only the path takes part in equality; duration, type and dimensions are ignored there.
     */
    public MediasInfo(String path, int duration, MediaType mediaType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mediaType = mediaType;
        this.width = width;
        this.height = height;
    }

    public String getPath() { return path; }
    public int getDuration() { return duration; }
    public MediaType getMediaType() { return mediaType; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public String getCropPath() { return cropPath; }
    public void setCropPath(String cropPath) { this.cropPath = cropPath; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
    public UploadResult getMediaResult() { return mediaResult; }
    public void setMediaResult(UploadResult mediaResult) { this.mediaResult = mediaResult; }

    public boolean isVideo() {
        return mediaType == MediaType.VIDEO;
    }

    /** The cropped file when there is one, else the original. */
    public String getShowPath() {
        // Both null and an empty crop path fall back to the original file.
        return TextUtils.isEmpty(cropPath) ? path : cropPath;
    }

    @Override
    public boolean equals(Object o) {
        // Crop path, checked flag and upload result are ignored. Two infos with null paths are
        // also equal.
        return o instanceof MediasInfo && TextUtils.equals(path, ((MediasInfo) o).path);
    }

    @Override
    public int hashCode() {
        // Uses only the path, matching equals. A null path hashes to 0.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "MediasInfo{path='" + path + "', type=" + mediaType + ", cropPath='" + cropPath + "'}";
    }
}
