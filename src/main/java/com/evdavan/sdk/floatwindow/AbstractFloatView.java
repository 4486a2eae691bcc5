package com.evdavan.sdk.floatwindow;

/**
 * Base of the floating ball views (FloatView, VerticalFloatView, SmallFloatView).
 */
public abstract class AbstractFloatView {

    /**
     * Corner or edge the ball was last clipped to.
     */
    public enum Location {
        LEFT_TOP,
        LEFT_EDGE,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_EDGE,
        RIGHT_BOTTOM
    }

    /**
     * Screen side the ball docks to.
     */
    public enum Direction {
        LEFT,
        RIGHT
    }
}
