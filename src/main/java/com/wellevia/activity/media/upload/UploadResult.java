/*
 * Serializable record of one upload's outcome that UploadManager stores on a MediasInfo. It holds
 * a success flag, the remote URL, the local image's width and height, and an UploadException on
 * failure. The five-argument constructor serves image results and failures and leaves videoCover
 * null. The six-argument one also sets the cover URL and is used for successful video uploads,
 * whose width and height are 0.
 */
package com.wellevia.activity.media.upload;

import com.wellevia.activity.annotation.Keep;

import java.io.Serializable;

@Keep
public class UploadResult implements Serializable {
    private boolean isSuccess;
    private String sourceUrl;
    private int width;
    private int height;
    /**
     * Null on success. On failure, its message and cause carry the SDK's error text and its code
     * is the SDK's error code.
     */
    private UploadException exception;
    /**
     * Set only by the six-argument constructor and has no setter, so image and failure results
     * keep it null.
     */
    private String videoCover; // 视频封面地址

    public UploadResult(boolean isSuccess, String sourceUrl, int width, int height, UploadException exception) {
        this.isSuccess = isSuccess;
        this.sourceUrl = sourceUrl;
        this.width = width;
        this.height = height;
        this.exception = exception;
    }

    /**
     * The cover URL comes before the size arguments here, unlike in the five-argument form.
     */
    public UploadResult(boolean isSuccess, String sourceUrl, String videoCover, int width, int height, UploadException exception) {
        this.isSuccess = isSuccess;
        this.sourceUrl = sourceUrl;
        this.width = width;
        this.height = height;
        this.videoCover = videoCover;
        this.exception = exception;
    }

    public UploadException getException() {
        return exception;
    }

    public int getHeight() {
        return height;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setException(UploadException exception) {
        this.exception = exception;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "UploadResult{" +
                "isSuccess=" + isSuccess +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", exception=" + exception +
                '}';
    }
}
