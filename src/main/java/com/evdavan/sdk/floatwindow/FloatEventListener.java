package com.evdavan.sdk.floatwindow;

/**
 * A state of the floating ball: what happens when it is entered, dragged and released.
 */
public interface FloatEventListener {
    void onInit();

    void onDrag();

    void onUp(boolean isClick);
}
