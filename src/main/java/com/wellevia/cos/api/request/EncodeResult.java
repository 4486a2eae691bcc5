/*
 * Holds four values about one file, fixed at construction and read through getters; nothing in the
 * class checks them against each other.
 */
package com.wellevia.cos.api.request;

/** A file's content digest (Base64 MD5), length, path and bytes. */
public class EncodeResult {
    private final String fileBase64;
    private final long fileLength;
    private final String filePath;
    private final byte[] fileBytes;

    public EncodeResult(String fileBase64, long fileLength, String filePath, byte[] fileBytes) {
        this.fileBase64 = fileBase64;
        this.fileLength = fileLength;
        this.filePath = filePath;
        this.fileBytes = fileBytes;
    }

    public String getFileBase64() { return fileBase64; }
    public long getFileLength() { return fileLength; }
    public String getFilePath() { return filePath; }
    /**
     * Gives back the same array passed to the constructor, not a copy.
     */
    public byte[] getFileBytes() { return fileBytes; }
}
