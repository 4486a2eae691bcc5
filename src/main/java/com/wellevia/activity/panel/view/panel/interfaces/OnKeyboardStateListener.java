/*
 * Callback taking whether the keyboard shows and its height.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

public interface OnKeyboardStateListener {
    void onKeyboardChange(boolean isShow, int keyboardHeight);
}
