package com.wellevia.cos.api.request;

/** Content digest (Base64 MD5) and length of a file to upload. */
public class FileCommonInfo {
    private String fileBase64;
    private long fileLength;

    public String getFileBase64() { return fileBase64; }
    public void setFileBase64(String fileBase64) { this.fileBase64 = fileBase64; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
}
