/*
 * Starts cropping one file for the image-edit flow, using the activity held by the enclosing
 * ImageEditPermissionCallback and an EditResultCallback that carries this runnable forward.
 */
package com.wellevia.activity.open.sub;

import java.io.File;

class EditFileRunnable implements Runnable {
    final ImageEditTask outer;
    final File file;

    public EditFileRunnable(ImageEditTask outer, File file) {
        this.outer = outer;
        this.file = file;
    }

    @Override
    public void run() {
        AlbumAPI.getInstance().init(this.outer.outer.activity);
        AlbumAPI.getInstance().openImageEditWithImageData(this.outer.outer.activity, this.file, new EditResultCallback(this));
    }
}
