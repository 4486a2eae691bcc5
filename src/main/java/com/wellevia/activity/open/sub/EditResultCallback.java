/*
 * Receives the crop outcome for an EditFileRunnable: failures go straight to the caller's
 * IImageEditorListener on the thread that reported them, while a cropped path is handed to
 * SaveToAlbumRunnable through ThreadUtils.execute.
 */
package com.wellevia.activity.open.sub;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.callback.ResultCallback;
import com.wellevia.activity.thread.ThreadUtils;

class EditResultCallback implements ResultCallback {
    final EditFileRunnable outer;

    public EditResultCallback(EditFileRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onFail(int code, String message) {
        ActivitySDK.IImageEditorListener listener = this.outer.outer.outer.imageEditorListener;
        if (listener != null) {
            listener.onFail(code, message);
        }

    }

    @Override
    public void onSuccess(String filePath) {
        ThreadUtils.execute(new SaveToAlbumRunnable(this, filePath));
    }
}
