/*
 * Holds the settings of one float view in final fields, filled through the nested Builder. The
 * Builder starts from left direction, ratio 0.3 and docking on, and its constructor fixes the view
 * type. build copies the builder's current values into the fields through its private static
 * accessors.
 */
package com.evdavan.sdk.floatwindow;

import com.evdavan.sdk.bean.FloatViewType;

public class FloatViewConfig {
    private final AbstractFloatView.Direction direction;
    private final float ratio;
    private final boolean adsorbable;
    private final short viewType;

    private FloatViewConfig(Builder builder) {
        direction = Builder.getDirection(builder);
        ratio = Builder.getRatio(builder);
        adsorbable = Builder.isAdsorbable(builder);
        viewType = Builder.getViewType(builder);
    }

    public AbstractFloatView.Direction getDirection() {
        return this.direction;
    }

    public float getRatio() {
        return this.ratio;
    }

    public boolean isAdsorbable() {
        return this.adsorbable;
    }

    public short getViewType() {
        return this.viewType;
    }

    public static class Builder {
        private AbstractFloatView.Direction direction;
        private float ratio;
        private boolean adsorbable;
        private short viewType;

        /**
         * The view type cannot change after this point; only direction, ratio and docking have
         * setters.
         */
        public Builder(short viewType) {

            this.direction = AbstractFloatView.Direction.LEFT;
            this.ratio = 0.3f;
            this.adsorbable = true;
            FloatViewType.getDefaultFloatViewType();
            this.viewType = viewType;
        }

        private static AbstractFloatView.Direction getDirection(Builder builder) {
            return builder.direction;
        }

        public Builder setDirection(AbstractFloatView.Direction direction) {
            this.direction = direction;
            return this;
        }

        private static float getRatio(Builder builder) {
            return builder.ratio;
        }

        /**
         * The ratio is not range-checked here; the view groups place the view at the top of the
         * screen for values outside (0, 1].
         */
        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        private static boolean isAdsorbable(Builder builder) {
            return builder.adsorbable;
        }

        public Builder setAdsorbable(boolean adsorbable) {
            this.adsorbable = adsorbable;
            return this;
        }

        private static short getViewType(Builder builder) {
            return builder.viewType;
        }

        /**
         * Each call copies the current values, so the builder can be changed and built again
         * without touching configs already built.
         */
        public FloatViewConfig build() {
            return new FloatViewConfig(this);
        }
    }
}
