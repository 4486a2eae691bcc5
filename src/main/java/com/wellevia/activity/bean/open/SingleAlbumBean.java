/*
 * Holds the settings for picking and cropping a single album image, filled through the nested
 * Builder and fixed into public fields when build() passes the builder to the constructor. The
 * constructor copies each builder field one to one. The exception is the crop ratio list, which
 * keeps its four-entry default unless the builder supplied a non-empty array. Fields the builder
 * never set keep Java defaults: false, 0, 0f or null.
 */
package com.wellevia.activity.bean.open;

import com.wellevia.album.CropRatio;

import java.util.Arrays;

public class SingleAlbumBean {
    public boolean forceEdit;
    /**
     * Default list of offered ratios. It is replaced only by a non-empty builder array; a null or
     * zero-length array leaves these four in place.
     */
    public CropRatio[] cropRatios = { CropRatio.RATIO_0_0, CropRatio.RATIO_3_4, CropRatio.RATIO_4_3,
                                       CropRatio.RATIO_1_1 };
    public int outputWidth;
    public int outputHeight;
    public int compress;
    public float cropRatio;
    public CropRatio defaultCropRatio;
    public boolean showOriginalCropRatio;

    public SingleAlbumBean(Builder builder) {
        forceEdit = builder.forceEdit;

        if (null != builder.cropRatios && builder.cropRatios.length > 0) {
            // The builder's array is kept by reference, so later writes into that same array also
            // show up here.
            cropRatios = builder.cropRatios;
        }

        outputWidth = builder.outputWidth;
        outputHeight = builder.outputHeight;
        compress = builder.compress;
        cropRatio = builder.cropRatio;
        defaultCropRatio = builder.defaultCropRatio;
        showOriginalCropRatio = builder.showOriginalCropRatio;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each ratio entry rather than the array's identity hash.
        return "SingleAlbumBean{" + "forceEdit=" + forceEdit + ", cropRatios=" + Arrays.toString(cropRatios) +
                ", outputWidth=" + outputWidth + ", outputHeight=" + outputHeight + ", compress=" + compress +
                ", cropRatio=" + cropRatio + ", defaultCropRatio=" + defaultCropRatio + ", showOriginalCropRatio=" +
                showOriginalCropRatio + '}';
    }

    /**
     * Every setter returns the same builder so calls can chain. build() may run more than once,
     * and each call makes a new bean from the builder's current values.
     */
    public static class Builder {
        public boolean forceEdit;
        public CropRatio[] cropRatios;
        public int outputWidth;
        public int outputHeight;
        public int compress;
        public float cropRatio;
        public CropRatio defaultCropRatio;
        public boolean showOriginalCropRatio;

        public Builder setForceEdit(boolean forceEdit) {
            this.forceEdit = forceEdit;
            return this;
        }

        public Builder setCropRatios(CropRatio[] cropRatios) {
            this.cropRatios = cropRatios;

            return this;
        }

        public Builder setOutputWidth(int outputWidth) {
            this.outputWidth = outputWidth;

            return this;
        }

        public Builder setOutputHeight(int outputHeight) {
            this.outputHeight = outputHeight;

            return this;
        }

        public Builder setCompress(int compress) {
            this.compress = compress;

            return this;
        }

        public Builder setCropRatio(float cropRatio) {
            this.cropRatio = cropRatio;

            return this;
        }

        public Builder setDefaultCropRatio(CropRatio defaultCropRatio) {
            this.defaultCropRatio = defaultCropRatio;
            return this;
        }

        public Builder setShowOriginalCropRatio(boolean showOriginalCropRatio) {
            this.showOriginalCropRatio = showOriginalCropRatio;
            return this;
        }

        public SingleAlbumBean build() {
            return new SingleAlbumBean(this);
        }
    }
}
