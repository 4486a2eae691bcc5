/*
 * Immutable holder that can only be created through its nested Builder, obtained from
 * newBuilder(). It carries one deprecated flag, copied once at build time.
 */
package com.brimemex.onefunction.open.config;

public class FunFatigueConfig {

    //弃用isHasToast 字段
    private FunFatigueConfig(Builder builder) {
        this.isHasToast = builder.isHasToast;
    }

    @Deprecated
    private boolean isHasToast;


    public static Builder newBuilder() {
        return new Builder();
    }

    @Deprecated
    public boolean isHasToast() {
        return isHasToast;
    }


    public static class Builder {
        /**
         * Stays false unless setHasToast is called before build.
         */
        private boolean isHasToast = false;

        private Builder() {
        }

        @Deprecated
        public Builder setHasToast(boolean hasToast) {
            isHasToast = hasToast;
            return this;
        }

        public FunFatigueConfig build() {
            return new FunFatigueConfig(this);
        }
    }

}
