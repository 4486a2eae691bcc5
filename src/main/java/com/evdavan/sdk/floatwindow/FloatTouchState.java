package com.evdavan.sdk.floatwindow;

/**
 * The ball's state while docked to an edge; see FloatEventListener.
 */
public interface FloatTouchState extends FloatEventListener {
}
