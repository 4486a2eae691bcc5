/*
 * Adds contentMD5 and contentLength to the CosUploadBean fields. They are set through the Builder
 * subclass, whose build returns this type. The constructor takes the base fields through
 * super(builder), then copies the two extra ones from the builder.
 */
package com.wellevia.activity.bean.open;

/**
 * An upload described by its content digest and length, for the signature upload path.
 */
public class CosUploadSignatureBean extends CosUploadBean {
    public String contentMD5;
    public long contentLength;

    public CosUploadSignatureBean(Builder builder) {
        super(builder);
        this.contentMD5 = builder.contentMD5;
        this.contentLength = builder.contentLength;
    }

    public static class Builder extends CosUploadBean.Builder {
        protected String contentMD5;
        /**
         * Stays 0 when setContentLength is never called, and the bean then carries a length of 0.
         */
        protected long contentLength;

        public Builder setContentMD5(String contentMD5) {
            this.contentMD5 = contentMD5;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        @Override
        public CosUploadSignatureBean build() {
            return new CosUploadSignatureBean(this);
        }
    }
}
