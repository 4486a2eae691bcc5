package com.wellevia.activity.cos.callback;

import com.wellevia.activity.bean.open.CosUploadImageResult;

import java.util.List;

/** Results of a batch image upload, one per image. */
public interface ICosUploadImageListCallback {
    void onResult(List<CosUploadImageResult> results);
}
