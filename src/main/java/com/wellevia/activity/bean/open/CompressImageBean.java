/*
 * Holds the parameters for an image compression request: source path, local output path, output
 * width and height, and compression level. Builder collects them through chained setters or its
 * public fields. build copies them into private fields that are exposed only through getters, so
 * they are read-only once built. No value is validated or defaulted, so unset ints stay 0 and
 * unset paths stay null.
 */
package com.wellevia.activity.bean.open;

public class CompressImageBean {

    private String imagePath;

    private String localPath;

    private int outputWidth;

    private int outputHeight;

    private int compressionLevel;

    public CompressImageBean(Builder builder) {
        this.imagePath = builder.imagePath;
        this.localPath = builder.localPath;
        this.outputWidth = builder.outputWidth;
        this.outputHeight = builder.outputHeight;
        this.compressionLevel = builder.compressionLevel;
    }

    public int getCompressionLevel() {
        return compressionLevel;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    /**
     * Its fields are public, so callers may assign them directly instead of using the setters;
     * build reads whatever values are present at that moment.
     */
    public static class Builder {

        public String imagePath;

        public String localPath;

        public int outputWidth;

        public int outputHeight;

        public int compressionLevel;

        public CompressImageBean build(){
            return new CompressImageBean(this);
        }

        public Builder setCompressionLevel(int compressionLevel) {
            this.compressionLevel = compressionLevel;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public Builder setOutputHeight(int outputHeight) {
            this.outputHeight = outputHeight;
            return this;
        }

        public Builder setOutputWidth(int outputWidth) {
            this.outputWidth = outputWidth;
            return this;
        }

        /**
         * Describes the Builder's pending values, not a built CompressImageBean, and labels the
         * size and level as width, height and compress.
         */
        @Override
        public String toString() {
            return "CompressImageBean{"
                    + "imagePath='" + imagePath + '\''
                    + ", localPath='" + localPath + '\''
                    + ", width=" + outputWidth
                    + ", height=" + outputHeight
                    + ", compress=" + compressionLevel
                    + '}';
        }
    }
}
