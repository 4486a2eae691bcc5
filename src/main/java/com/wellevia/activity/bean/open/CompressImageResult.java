/*
 * Pairs the path of a compressed image with its file size as a long; both are set once in the
 * constructor and exposed only through getters.
 */
package com.wellevia.activity.bean.open;

public class CompressImageResult {

    private String compressedImagePath;

    private long fileSize;

    public CompressImageResult(String compressedImagePath, long fileSize) {
        this.compressedImagePath = compressedImagePath;
        this.fileSize = fileSize;
    }

    public String getCompressedImagePath() {
        return compressedImagePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
