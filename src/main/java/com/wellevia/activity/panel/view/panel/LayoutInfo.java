package com.wellevia.activity.panel.view.panel;

import android.view.View;

/**
 * Where the chat input sits over the page: position and size in dp (-1 for unset), the whole
 * width and the left picture's width in px, and the view the panel is laid out in.
 */
public class LayoutInfo {
    public float leftDp = -1;
    public float topDp = -1;
    public float widthDp = -1;
    public float heightDp = -1;
    public float totalWidthPx;
    public float picWidthPx;
    public int panelWidthPx;
    public View handleView;
}
