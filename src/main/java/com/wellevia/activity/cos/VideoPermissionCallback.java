/*
 * Handles the permission result for video upload. If any permission is granted, it opens a picker
 * for one video with a size limit of 1073741824 and passes the pick to VideoSelectorListener.
 * Otherwise it reports -504 to the callback with an empty uuid.
 */
package com.wellevia.activity.cos;

import android.app.Activity;

import com.wellevia.activity.cos.callback.ICosUploadVideoParamCallback;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class VideoPermissionCallback implements PermissionUtil.PermissionCallback {
    final UploadAndDownloadManager manager;
    final ICosUploadVideoParamCallback callback;
    final Activity activity;

    public VideoPermissionCallback(UploadAndDownloadManager manager, ICosUploadVideoParamCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(List granted, List denied, List deniedForever) {
        Logger.d("UploadAndDownloadManager uploadVideo onPermissionResult list = " + granted);
        if (granted != null && granted.size() > 0) {

            // The size limit 1073741824 is 1024 × 1024 × 1024.
            MediaPicker.create().setMaxPickedNum(1).setMediaType(MediaType.VIDEO).setVideoLimitSize(1073741824L).addSelectorListener(new VideoSelectorListener(this)).start(this.activity);
        } else {
            Logger.d("UploadAndDownloadManager uploadVideo requestPermission list = " + granted);
            if (this.callback != null) {
                // The video callback takes a uuid, but none exists at this stage, so an empty
                // string is passed.
                this.callback.onFail("", -504, "permission denied.");
            }
        }

    }
}
