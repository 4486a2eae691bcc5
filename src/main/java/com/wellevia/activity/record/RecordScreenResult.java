/*
 * Carries a finished screen recording's facts: the video path, its size and frame rate, the start
 * time, and two thumbnails, each with a path and a size, the first one also with a width and
 * height. It is a plain mutable holder with no checks, read and written through paired getters and
 * setters.
 */
package com.wellevia.activity.record;

/** A finished screen recording: video file, frame rate, start time and thumbnails. */
public class RecordScreenResult {
    private String filePath;

    /**
     * Only the path is required up front; every other field stays 0 or null until its setter runs.
     */
    public RecordScreenResult(String filePath) {
        this.filePath = filePath;
    }
    private long fileSize;
    private int frameRate;
    private long startTime;
    private String thumbnailFile;
    private long thumbnailFileSize;
    private int thumbnailWidth;
    private int thumbnailHeight;
    /**
     * The small thumbnail has a path and a size but no stored width or height, unlike the one
     * above.
     */
    private String thumbnailSmallFile;
    private long thumbnailSmallFileSize;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public int getFrameRate() { return frameRate; }
    public void setFrameRate(int frameRate) { this.frameRate = frameRate; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public String getThumbnailFile() { return thumbnailFile; }
    public void setThumbnailFile(String thumbnailFile) { this.thumbnailFile = thumbnailFile; }
    public long getThumbnailFileSize() { return thumbnailFileSize; }
    public void setThumbnailFileSize(long thumbnailFileSize) { this.thumbnailFileSize = thumbnailFileSize; }
    public int getThumbnailWidth() { return thumbnailWidth; }
    public void setThumbnailWidth(int thumbnailWidth) { this.thumbnailWidth = thumbnailWidth; }
    public int getThumbnailHeight() { return thumbnailHeight; }
    public void setThumbnailHeight(int thumbnailHeight) { this.thumbnailHeight = thumbnailHeight; }
    public String getThumbnailSmallFile() { return thumbnailSmallFile; }
    public void setThumbnailSmallFile(String thumbnailSmallFile) { this.thumbnailSmallFile = thumbnailSmallFile; }
    public long getThumbnailSmallFileSize() { return thumbnailSmallFileSize; }
    public void setThumbnailSmallFileSize(long thumbnailSmallFileSize) { this.thumbnailSmallFileSize = thumbnailSmallFileSize; }
}
