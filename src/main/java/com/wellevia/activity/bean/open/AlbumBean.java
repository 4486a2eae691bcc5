/*
 * Carries album-picker options: open type, selection count, crop and compression flags, image and
 * video limits, and camera choices. Builder holds the defaults and plain setters. The constructor
 * normalizes two values on the way in: it forces a positive maxCount and fills in a default image
 * size limit when compression is on.
 */
package com.wellevia.activity.bean.open;

public class AlbumBean {
    public int openType;

    public int maxCount;

    public boolean needCut;

    public boolean needCompress;

    public int imageLimitSize;

    public int videoLimitDuration;

    public int videoLimitSize;

    public boolean showCamera;

    public boolean useSystemCamera;

    /**
     * Public, so it can also be called with a Builder directly; it reads the builder's fields once
     * and keeps no reference to the builder.
     */
    public AlbumBean(Builder buidler) {
        this.openType = buidler.openType;
        // Non-positive counts become 1: setMaxCount(0) or setMaxCount(-3) yields maxCount = 1,
        // while 9 stays 9.
        this.maxCount = buidler.maxCount > 0 ? buidler.maxCount : 1;
        this.needCut = buidler.needCut;
        this.needCompress = buidler.needCompress;
        // A non-positive limit falls back to 10 * 1024 = 10240 only when compression is requested;
        // with needCompress false, 0 or a negative value is stored as given.
        this.imageLimitSize = this.needCompress && buidler.imageLimitSize <= 0
                ? 10 * 1024 : buidler.imageLimitSize;
        this.videoLimitDuration = buidler.videoLimitDuration;
        this.videoLimitSize = buidler.videoLimitSize;
        this.showCamera = buidler.showCamera;
        this.useSystemCamera = buidler.useSystemCamera;
    }

    public static class Builder {
        private int openType = 0;

        private int maxCount = 1;

        private boolean needCut = false;

        private boolean needCompress = false;

        private int imageLimitSize = 0;

        private int videoLimitDuration = 0;

        private int videoLimitSize = 0;

        private boolean showCamera = false;

        /**
         * The only builder flag that defaults to true; the other booleans start false.
         */
        private boolean useSystemCamera = true;

        public AlbumBean build() {
            return new AlbumBean(this);
        }

        public Builder isNeedCompress(boolean needCompress) {
            this.needCompress = needCompress;
            return this;
        }

        public Builder isNeedCut(boolean needCut) {
            this.needCut = needCut;
            return this;
        }

        public Builder setImageLimitSize(int imageLimitSize) {
            this.imageLimitSize = imageLimitSize;
            return this;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setOpenType(int openType) {
            this.openType = openType;
            return this;
        }

        public Builder setVideoLimitDuration(int videoLimitDuration) {
            this.videoLimitDuration = videoLimitDuration;
            return this;
        }

        public Builder setVideoLimitSize(int videoLimitSize) {
            this.videoLimitSize = videoLimitSize;
            return this;
        }

        public Builder showCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder useSystemCamera(boolean useSystemCamera) {
            this.useSystemCamera = useSystemCamera;
            return this;
        }

    }

    /**
     * Lists the first seven fields only; showCamera and useSystemCamera are not printed.
     */
    @Override
    public String toString() {
        return "AlbumBean{"
                + "openType=" + openType
                + ", maxCount=" + maxCount
                + ", needCut=" + needCut
                + ", needCompress=" + needCompress
                + ", imageLimitSize=" + imageLimitSize
                + ", videoLimitDuration=" + videoLimitDuration
                + ", videoLimitSize=" + videoLimitSize
                + '}';
    }
}
