/*
 * Enumerates the crop shapes whose x and y the album's crop screens hand to the cropper.
 */
package com.wellevia.album;

/** Crop ratios (width:height); 0:0 is free. */
public enum CropRatio {
    RATIO_0_0(0, 0), RATIO_1_1(1, 1), RATIO_3_4(3, 4), RATIO_4_3(4, 3);

    public final int x;
    public final int y;

    CropRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
