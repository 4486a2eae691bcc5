package com.wellevia.cos.api.result;

/** An uploaded video: its address and cover address. */
public class UploadVideoResult extends UploadResult {
    public String videoCover;
}
