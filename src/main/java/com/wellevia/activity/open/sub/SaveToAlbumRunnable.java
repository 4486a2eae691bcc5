/*
 * Runs after a successful crop: when the AlbumEditorInfo has saveAlbum set, it writes the cropped
 * file to the album through BitmapSaver, then always posts NotifySuccessRunnable through
 * SdkEnvironment.runOnMainThread, so the listener is notified whether or not the save ran.
 */
package com.wellevia.activity.open.sub;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.BitmapSaver;

import java.io.File;

class SaveToAlbumRunnable implements Runnable {
    final EditResultCallback outer;
    final String filePath;

    public SaveToAlbumRunnable(EditResultCallback outer, String filePath) {
        this.outer = outer;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        ImageEditPermissionCallback permissionCallback = this.outer.outer.outer.outer;
        if (permissionCallback.albumEditorInfo.saveAlbum) {
            BitmapSaver.saveToAlbum(permissionCallback.activity, new File(this.filePath));
        }

        SdkEnvironment.getInstance().runOnMainThread(new NotifySuccessRunnable(this));
    }
}
