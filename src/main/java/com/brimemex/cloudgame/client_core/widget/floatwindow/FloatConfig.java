/*
 * Carries the floating menu's settings (side, vertical position ratio and auto-hide flag), copied
 * from a Builder when constructed. Builder starts at LEFT, 0.3 and true, so createDefault returns
 * exactly those values.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow;

public class FloatConfig {
    public AbstractFloatView.Direction direction;
    /**
     * Fraction of screen height used for the window's initial top offset. It is not range-checked
     * here; FloatMenuView.createLayoutParams treats values outside (0, 1] as 0.
     */
    public final float ratio;
    public final boolean autoHide;

    public FloatConfig(Builder builder) {
        this.direction = builder.direction;
        this.ratio = builder.ratio;
        this.autoHide = builder.autoHide;
    }

    public static FloatConfig createDefault() {
        return new Builder().build();
    }

    public AbstractFloatView.Direction getDirection() {
        return direction;
    }

    public float getRatio() {
        return ratio;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public static class Builder {
        public AbstractFloatView.Direction direction;
        public float ratio;
        public boolean autoHide;

        public Builder() {
            this.direction = AbstractFloatView.Direction.LEFT;
            this.ratio = 0.3f;
            this.autoHide = true;
        }

        public FloatConfig build() {
            return new FloatConfig(this);
        }

        public Builder setAutoHide(boolean autoHide) {
            this.autoHide = autoHide;
            return this;
        }

        /**
         * Accepts any float. For example, 0.3 on a 1920-pixel-tall screen later places the window
         * top at 576.
         */
        public Builder setRatio(float ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder setDirection(AbstractFloatView.Direction direction) {
            this.direction = direction;
            return this;
        }
    }
}
