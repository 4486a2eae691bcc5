/*
 * Handles the permission result for multi-image upload. If any permission is granted, it opens an
 * image picker that allows up to three picks with no cropping, and passes the selection to
 * ChooseImageSelectorListener. If nothing was granted, it reports -504 to the callback, whose
 * onFail takes no uuid.
 */
package com.wellevia.activity.cos;

import android.app.Activity;

import com.wellevia.activity.cos.callback.ICosSelectImgUploadParamCallback;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class ChooseImagePermissionCallback implements PermissionUtil.PermissionCallback {
    final UploadAndDownloadManager manager;
    final Activity activity;
    final ICosSelectImgUploadParamCallback callback;

    public ChooseImagePermissionCallback(UploadAndDownloadManager manager, Activity activity, ICosSelectImgUploadParamCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onPermissionResult(List granted, List denied, List deniedForever) {
        // Only whether granted has entries picks the branch; the denied lists are ignored.
        if (granted != null && granted.size() > 0) {
            MediaPicker.create().setMaxPickedNum(3).setMediaType(MediaType.IMAGE).addSelectorListener(new ChooseImageSelectorListener(this)).start(this.activity);
        } else if (this.callback != null) {
            this.callback.onFail(-504, "permission denied.");
        }

    }
}
