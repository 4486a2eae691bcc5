package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellevia.activity.panel.view.panel.PanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the input area and the panels that can replace the soft keyboard. At most one panel is
 * shown; "reset" means neither a panel nor the keyboard is up.
 */
public class PanelSwitchLayout extends LinearLayout {
    private PanelView shown;
    private boolean keyboardShowing;

    public PanelSwitchLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public PanelSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public List<PanelView> getPanels() {
        List<PanelView> out = new ArrayList<>();
        collect(this, out);
        return out;
    }

    private static void collect(ViewGroup group, List<PanelView> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof PanelView) out.add((PanelView) c);
            else if (c instanceof ViewGroup) collect((ViewGroup) c, out);
        }
    }

    public void showPanel(PanelView panel) {
        for (PanelView p : getPanels()) p.setVisibility(p == panel ? VISIBLE : GONE);
        shown = panel;
    }

    public PanelView getShownPanel() {
        return shown;
    }

    public void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
        if (showing) hidePanels();
    }

    public void hidePanels() {
        for (PanelView p : getPanels()) p.setVisibility(GONE);
        shown = null;
    }

    /** Neither a panel nor the keyboard is up. */
    public boolean isResetState() {
        return shown == null && !keyboardShowing;
    }

    /** Hides any panel (the layout is about to be shown again). */
    public void checkoutPanelNoneWhenShow() {
        hidePanels();
    }
}
