/*
 * Handles the result of the avatar permission request. If at least one permission is granted, it
 * opens a picker for a single image with cropping on. The pick goes to an AvatarSelectorListener,
 * which reads this object's manager, callback, uuid and activity to run the upload. If nothing was
 * granted, it reports -504 to the upload callback, when one is set.
 */
package com.wellevia.activity.cos;

import android.app.Activity;

import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

class AvatarPermissionCallback implements PermissionUtil.PermissionCallback {

    final UploadAndDownloadManager manager;
    final ICosUploadParamCallback callback;
    final String uuid;
    final Activity activity;

    public AvatarPermissionCallback(UploadAndDownloadManager manager, ICosUploadParamCallback callback, String uuid, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.uuid = uuid;
        this.activity = activity;
    }

    @Override
    public void onPermissionResult(List granted, List denied, List deniedForever) {
        Logger.d("UploadAndDownloadManager chooseAvatarUpload requestPermission list = " + granted);
        // Any non-empty granted list is enough, even if other permissions were denied; denied and
        // deniedForever are never read.
        if (granted != null && granted.size() > 0) {

            MediaPicker.create().setMaxPickedNum(1).setMediaType(MediaType.IMAGE).crop(true).addSelectorListener(new AvatarSelectorListener(this)).start(this.activity);
        } else if (this.callback != null) {
            this.callback.onFail(this.uuid, -504, "permission denied.");
        }

    }
}
