/*
 * Callback taking the keyboard's visibility and its height in pixels.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface KeyboardVisibilityListener {
    void onKeyboardVisible(boolean isVisible, int height);
}
