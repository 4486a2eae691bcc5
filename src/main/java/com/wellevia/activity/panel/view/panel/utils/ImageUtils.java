package com.wellevia.activity.panel.view.panel.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

public class ImageUtils {
    /** Shows a local image file; a missing file leaves the view empty. */
    public static void loadImage(ImageView view, String path) {
        if (view == null || TextUtils.isEmpty(path)) return;
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
