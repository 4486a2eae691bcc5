/*
 * Last step of the image-edit chain, posted through SdkEnvironment.runOnMainThread by
 * SaveToAlbumRunnable. It reads the cropped file into bytes and passes them to the listener found
 * five links up the outer chain. It deletes the file that was given to the cropper only when
 * finalIsByteData is set, and it logs any read failure.
 */
package com.wellevia.activity.open.sub;

import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.Logger;

import java.io.IOException;

class NotifySuccessRunnable implements Runnable {
    final SaveToAlbumRunnable outer;

    public NotifySuccessRunnable(SaveToAlbumRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.outer.outer.outer.outer.imageEditorListener != null) {
            try {
                Logger.d("openImageEditWithImageData onSuccess.");
                this.outer.outer.outer.outer.outer.imageEditorListener.onSuccess(FileUtils.readFileToBytes(this.outer.filePath));
                EditFileRunnable editFileRunnable = this.outer.outer.outer;
                if (editFileRunnable.outer.outer.finalIsByteData) {
                    FileUtils.deleteFile(editFileRunnable.file);
                }
            } catch (IOException e) {
                Logger.e("ActivitySDKImpl openImageEditWithImageData.");
            }
        }

    }
}
