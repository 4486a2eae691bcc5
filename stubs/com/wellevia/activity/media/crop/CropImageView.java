// Stand-in for the image cropper's view (Android-Image-Cropper, shrunk names) that
// com.wellevia.activity.media.crop names: only the guidelines enum "d" the picker passes.
package com.wellevia.activity.media.crop;

public class CropImageView {
    /** Guidelines of the crop window. */
    public enum d {
        OFF, ON_TOUCH, ON
    }
}
