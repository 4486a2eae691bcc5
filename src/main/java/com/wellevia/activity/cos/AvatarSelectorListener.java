/*
 * Takes the avatar picker's result and uploads each cropped image through the manager. Each upload
 * uses business type headPicture and a file named after the uuid. The outcome goes to the callback
 * held by the AvatarPermissionCallback, so one permission object carries all the state for the
 * pick and the upload.
 */
package com.wellevia.activity.cos;

import android.text.TextUtils;

import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.utils.Logger;

import java.util.List;

class AvatarSelectorListener implements MediaPicker.OnSelectorListener {

    final AvatarPermissionCallback permission;

    public AvatarSelectorListener(AvatarPermissionCallback permission) {
        this.permission = permission;
    }

    @Override
    public void onResult(List list) {
        Logger.d("UploadAndDownloadManager chooseAvatarUpload requestPermission medias = " + list);
        // A null or empty pick, or one with no cropped entry, is treated as cancellation and fails with -502.
        if (list != null && !list.isEmpty()) {
            boolean started = false;
            // Each entry with a crop path starts its own upload under the same uuid and file name.
            // The picker allows only one pick, so normally a single upload runs.
            for (MediasInfo info : (List<MediasInfo>) list) {
                String path = info.getCropPath();
                if (!TextUtils.isEmpty(path)) {
                    // The file name is always uuid + ".png", whatever format the cropped file has.
                    CosUploadBean bean = (new CosUploadBean.Builder()).setUuid(this.permission.uuid).setBusinessType("headPicture").setFilePath(path).setCustomFileName(this.permission.uuid + ".png").build();
                    this.permission.manager.uploadImage(this.permission.activity.getBaseContext(), "", bean, this.permission.callback);
                    started = true;
                }
            }
            // started stays false when no entry has a crop path. That case is reported the same
            // way as an empty pick.
            if (!started && this.permission.callback != null) {
                this.permission.callback.onFail(this.permission.uuid, -502, "cancel.");
            }
        } else if (this.permission.callback != null) {
            this.permission.callback.onFail(this.permission.uuid, -502, "cancel.");
        }

    }
}
