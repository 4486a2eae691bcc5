/*
 * Passes the picker's result list on unchanged, null or empty included, to the manager's
 * multi-image upload. It uses the activity and callback stored in the
 * ChooseImagePermissionCallback.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.utils.Logger;

import java.util.List;

class ChooseImageSelectorListener implements MediaPicker.OnSelectorListener {

    final ChooseImagePermissionCallback permission;

    public ChooseImageSelectorListener(ChooseImagePermissionCallback permission) {
        this.permission = permission;
    }

    @Override
    public void onResult(List list) {
        Logger.d("UploadAndDownloadManager chooseImageUpload requestPermission medias = " + list);
        permission.manager.uploadMultiImage(permission.activity, list, permission.callback);
    }
}
