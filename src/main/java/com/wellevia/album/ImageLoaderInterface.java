package com.wellevia.album;

import android.widget.ImageView;

/** How the album loads a thumbnail into a view. */
public interface ImageLoaderInterface {
    void loadImage(ImageView imageView, String path);
}
