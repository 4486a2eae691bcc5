/*
 * Single-method callback receiving the view that was clicked.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

import android.view.View;

public interface ViewClickListener {
    void onViewClick(View view);
}
