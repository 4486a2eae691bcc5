/*
 * Turns the choice made in an image-source dialog into the next step and carries the request code
 * along. The camera path also takes the page callback for its permission result.
 */
package com.wellevia.activity.js;

import android.content.DialogInterface;

import com.wellevia.jsbridge.JsCallback;

/** The image source the user picked: 0 camera, 1 files. */
class ImageSourceClickListener implements DialogInterface.OnClickListener {
    final ActivityJsImpl impl;
    final int requestCode;
    final JsCallback callback;

    ImageSourceClickListener(ActivityJsImpl impl, int requestCode, JsCallback callback) {
        this.impl = impl;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any which other than 0 opens the album, including a negative dialog button index.
        if (which == 0) {
            impl.requestCameraPermission(requestCode, callback);
        } else {
            impl.chooseAlbum(requestCode);
        }
    }
}
