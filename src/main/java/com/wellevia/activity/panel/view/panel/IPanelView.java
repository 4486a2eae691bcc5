package com.wellevia.activity.panel.view.panel;

/** A panel that can replace the soft keyboard under an input. */
public interface IPanelView {
    int getId();

    /** Id of the view whose tap shows this panel. */
    int getTriggerViewId();
}
