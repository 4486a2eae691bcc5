package com.wellevia.activity.bean.open;

/**
 * 相册编辑器的信息封装
 */
public class AlbumEditorInfo {

    public String imagePath;

    /** 图片的二进制数据 */
    public byte [] imageData;

    /** 是否保存到相册 */
    public boolean saveAlbum;

    /**
     * Both inputs are stored as given. Nothing here requires one of them or chooses between them
     * when both are set. The byte array is kept by reference, so editing it after build() changes
     * this object's data.
     */
    public AlbumEditorInfo(Builder builder) {
        this.imagePath = builder.imagePath;
        this.imageData = builder.imageData;
        this.saveAlbum = builder.saveAlbum;
    }

    public static class Builder {

        /** 本地图片地址 */
        private String imagePath;

        /** 图片的二进制数据 */
        private byte [] imageData;

        /**
         * Defaults to false, so the image is not saved unless setSaveAlbum(true) is called.
         */
        private boolean saveAlbum = false;

        public AlbumEditorInfo build() {
            return new AlbumEditorInfo(this);
        }

        /**
         * 直接传入图片二进制数据
         * @param imageData 图片二进制
         * @return Builder
         */
        public Builder setImageData(byte[] imageData) {
            this.imageData = imageData;
            return this;
        }

        /**
         * 传本地图片地址
         * @param imagePath 本地图片地址
         * @return Builder
         */
        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        /**
         * 是否保存到相册
         * @param saveAlbum true 保存到相册, false 不保存
         * @return Builder
         */
        public Builder setSaveAlbum(boolean saveAlbum) {
            this.saveAlbum = saveAlbum;
            return this;
        }
    }
}
