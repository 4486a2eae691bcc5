package com.wellevia.activity.open.sub;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.BitmapSaver;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Prepares the image to edit: bytes are written to a cache file first; a path is used as is.
 * The crop screen then opens on the main thread (EditFileRunnable).
 */
class ImageEditTask implements Runnable {
    final ImageEditPermissionCallback outer;

    ImageEditTask(ImageEditPermissionCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        File file;
        if (outer.finalIsByteData) {
            file = BitmapSaver.getCacheFile(outer.activity, "edit", "EDIT_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(outer.albumEditorInfo.imageData);
            } catch (Exception e) {
                Logger.e("ImageEditTask write " + e.getMessage());
                if (outer.imageEditorListener != null) {
                    outer.imageEditorListener.onFail(-502, "cannot write image data.");
                }
                return;
            }
        } else {
            file = new File(outer.albumEditorInfo.imagePath);
        }
        SdkEnvironment.getInstance().runOnMainThread(new EditFileRunnable(this, file));
    }
}
