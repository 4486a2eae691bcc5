package com.evdavan.sdk.floatwindow;

/**
 * The ball's inactive state; see FloatEventListener.
 */
public interface StateHandler extends FloatEventListener {
}
