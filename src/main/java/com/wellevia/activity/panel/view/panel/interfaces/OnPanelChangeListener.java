package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.IPanelView;

/** Panel switching as the emoji input panel sees it. */
public interface OnPanelChangeListener {
    void onShowKeyboard();

    void onHidePanels();

    void onShowPanel(IPanelView panel);

    void onPanelSizeChange(IPanelView panel, boolean isSoftKeyboardShowing, int oldWidth, int oldHeight, int width, int height);
}
