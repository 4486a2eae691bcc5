/*
 * Callback taking a view and whether it now has focus.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

import android.view.View;

public interface FocusChangeListener {
    void onFocusChange(View view, boolean hasFocus);
}
