package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.PanelView;

/** Panel switching as the chat panel sees it. */
public interface PanelStateListener {
    void onPanelHide();

    void onPanelShow(PanelView panel);

    void onPanelSizeChange(PanelView panel, boolean portrait, int oldWidth, int oldHeight, int width, int height);

    void onSystemKeyboardShow();
}
