/*
 * Takes the video picker's result and uploads the first entry's path through the manager's
 * uploadVideo, using the activity and callback from VideoPermissionCallback. A null or empty pick
 * is reported as -502 cancel with an empty uuid.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.utils.Logger;

import java.util.List;

class VideoSelectorListener implements MediaPicker.OnSelectorListener {

    final VideoPermissionCallback permission;

    public VideoSelectorListener(VideoPermissionCallback permission) {
        this.permission = permission;
    }

    @Override
    public void onResult(List list) {
        Logger.d("UploadAndDownloadManager uploadVideo MediaPicker medias = " + list);
        if (list != null && !list.isEmpty()) {
            Logger.d("UploadAndDownloadManager uploadVideo requestPermission uploadVideoFromPath");
            // Only the first entry is used, which matches the picker's one-pick limit.
            String path = ((MediasInfo) list.get(0)).getPath();
            this.permission.manager.uploadVideo(this.permission.activity, path, this.permission.callback);
        } else if (this.permission.callback != null) {
            this.permission.callback.onFail("", -502, "cancel.");
        }

    }
}
