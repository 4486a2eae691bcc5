package com.wellevia.cos.api.result;

/** An uploaded file: its address, the server's extra JSON, and whether the address must be checked (1). */
public class UploadResult {
    public String accessUrl;
    public String jsonInfo;
    public int isUploadUrl;

    @Override
    public String toString() {
        return "UploadResult{accessUrl='" + accessUrl + "', isUploadUrl=" + isUploadUrl + '}';
    }
}
