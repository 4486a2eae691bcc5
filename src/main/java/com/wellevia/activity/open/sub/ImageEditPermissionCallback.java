/*
 * Continues an image edit once the permission request returns. It holds the edit's inputs so that
 * ImageEditTask, which reads them from this object, can run on a worker thread.
 */
package com.wellevia.activity.open.sub;

import android.app.Activity;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.AlbumEditorInfo;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

/**
 * After the storage permission for an image edit: starts the edit (ImageEditTask) when granted,
 * else reports -504.
 */
class ImageEditPermissionCallback implements PermissionUtil.PermissionCallback {
    final AlbumAPI outer;
    /**
     * True when albumEditorInfo carries raw bytes that must be written to a file first. False when
     * its path is used directly.
     */
    final boolean finalIsByteData;
    final Activity activity;
    final AlbumEditorInfo albumEditorInfo;
    final ActivitySDK.IImageEditorListener imageEditorListener;

    ImageEditPermissionCallback(AlbumAPI outer, boolean isByteData, Activity activity, AlbumEditorInfo albumEditorInfo,
                                ActivitySDK.IImageEditorListener imageEditorListener) {
        this.outer = outer;
        this.finalIsByteData = isByteData;
        this.activity = activity;
        this.albumEditorInfo = albumEditorInfo;
        this.imageEditorListener = imageEditorListener;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> needGoToSettings, List<String> denied) {
        // One granted permission is enough to go on. A null or empty granted list counts as
        // refusal, and the listener, if set, gets -504.
        if (granted == null || granted.isEmpty()) {
            if (imageEditorListener != null) imageEditorListener.onFail(-504, "permission denied.");
            return;
        }
        ThreadUtils.execute(new ImageEditTask(this));
    }
}
