package com.evdavan.sdk.bean;

/**
 * Kinds of floating ball: 1 horizontal menu, 2 vertical menu, 3 small ball.
 */
public final class FloatViewType {
    public static final short HORIZONTAL = 1;
    public static final short VERTICAL = 2;
    public static final short SMALL = 3;

    private FloatViewType() {
    }

    public static short getDefaultFloatViewType() {
        return HORIZONTAL;
    }
}
