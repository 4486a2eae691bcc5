/*
 * Builder.build() creates the helper and wires it at once through attach(). attach() sets the
 * window's soft input mode, finds the first PanelSwitchLayout and the first EditText under the
 * host's root view, and hooks up click, focus and global layout listeners. Taps on trigger views
 * and on the input go through clicked(), which tells both click listeners, and then to showPanel()
 * or showKeyboard(). The layout listener compares the window's visible height against
 * keyboardShowing and calls keyboardChanged() only when the state flips. Later calls use the
 * layout and input found during attach, and any step whose view was not found is skipped.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.wellevia.activity.panel.view.panel.interfaces.FocusChangeListener;
import com.wellevia.activity.panel.view.panel.interfaces.KeyboardVisibilityListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnEditFocusChangeListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnKeyboardStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnPanelChangeListener;
import com.wellevia.activity.panel.view.panel.interfaces.OnViewClickListener;
import com.wellevia.activity.panel.view.panel.interfaces.PanelStateListener;
import com.wellevia.activity.panel.view.panel.interfaces.ViewClickListener;
import com.wellevia.activity.panel.view.panel.utils.InputMethodUtils;
import com.wellevia.activity.panel.view.panel.view.PanelSwitchLayout;

/**
 * Switches between the soft keyboard and the panels of a PanelSwitchLayout in the host's views:
 * a panel's trigger view shows the panel (hiding the keyboard), a tap on the input brings the
 * keyboard back (hiding panels). Keyboard visibility comes from the window's visible height.
 * Listeners are told in both forms the chat and the emoji panels use.
 */
public class SoftKeyboardHelper {
    /**
     * The helper reads listeners and flags from this builder at each event rather than copying
     * them.
     */
    private final Builder b;
    private PanelSwitchLayout layout;
    private EditText input;
    /**
     * Last keyboard state reported. It starts false, so the first layout pass reports only if the
     * keyboard is already up.
     */
    private boolean keyboardShowing;

    private SoftKeyboardHelper(Builder b) {
        this.b = b;
    }

    public static class Builder {
        final Object host;
        final boolean fullScreen;
        KeyboardVisibilityListener keyboardListener;
        FocusChangeListener focusListener;
        ViewClickListener clickListener;
        PanelStateListener panelListener;
        OnKeyboardStateListener keyboardStateListener;
        OnEditFocusChangeListener editFocusListener;
        OnViewClickListener viewClickListener;
        OnPanelChangeListener panelChangeListener;
        boolean log;
        boolean adjustResize;
        boolean contentScrollOutside;

        public Builder(Activity activity) {
            this.host = activity;
            this.fullScreen = false;
        }

        public Builder(DialogFragment fragment) {
            this(fragment, false);
        }

        public Builder(DialogFragment fragment, boolean fullScreen) {
            this.host = fragment;
            this.fullScreen = fullScreen;
        }

        public Builder setKeyboardListener(KeyboardVisibilityListener l) { keyboardListener = l; return this; }
        public Builder setFocusChangeListener(FocusChangeListener l) { focusListener = l; return this; }
        public Builder setViewClickListener(ViewClickListener l) { clickListener = l; return this; }
        public Builder setPanelListener(PanelStateListener l) { panelListener = l; return this; }
        /**
         * Each of these add setters fills a single slot, so a second call replaces the earlier
         * listener.
         */
        public Builder addKeyboardStateListener(OnKeyboardStateListener l) { keyboardStateListener = l; return this; }
        public Builder addEditTextFocusChangeListener(OnEditFocusChangeListener l) { editFocusListener = l; return this; }
        public Builder addViewClickListener(OnViewClickListener l) { viewClickListener = l; return this; }
        public Builder addPanelChangeListener(OnPanelChangeListener l) { panelChangeListener = l; return this; }
        public Builder setLogEnabled(boolean log) { this.log = log; return this; }

        /** Whether the content may scroll out above the input when the keyboard or a panel is up. */
        public Builder setContentScrollOutside(boolean scrollOutside) { this.contentScrollOutside = scrollOutside; return this; }

        /** Whether the host window resizes for the keyboard (else it pans). */
        public Builder setAdjustResize(boolean adjustResize) { this.adjustResize = adjustResize; return this; }

        /**
         * Attaches immediately, so the host's views must already exist. For a DialogFragment with
         * neither a view nor a dialog window yet, root() is null and nothing gets wired.
         */
        public SoftKeyboardHelper build() {
            SoftKeyboardHelper helper = new SoftKeyboardHelper(this);
            helper.attach();
            return helper;
        }
    }

    /**
     * An Activity uses its decor view. A DialogFragment uses its own view, then its dialog
     * window's decor view, and gives null when neither exists.
     */
    private View root() {
        if (b.host instanceof Activity) return ((Activity) b.host).getWindow().getDecorView();
        DialogFragment f = (DialogFragment) b.host;
        if (f.getView() != null) return f.getView();
        return f.getDialog() != null && f.getDialog().getWindow() != null ? f.getDialog().getWindow().getDecorView() : null;
    }

    /**
     * Depth-first pre-order search: v itself is checked before its children, the first match wins,
     * and null means none was found.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private void attach() {
        final View root = root();
        if (root == null) return;
        // The window is looked up apart from root. A DialogFragment that has a view but no dialog
        // still gets its views wired, but its input mode is left unchanged.
        android.view.Window window = b.host instanceof Activity ? ((Activity) b.host).getWindow()
                : (((DialogFragment) b.host).getDialog() != null ? ((DialogFragment) b.host).getDialog().getWindow() : null);
        if (window != null) {
            window.setSoftInputMode(b.adjustResize ? android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        layout = find(root, PanelSwitchLayout.class);
        // When a panel layout exists, the input is searched only inside it, so an EditText earlier
        // elsewhere in the page is not picked.
        input = find(layout != null ? layout : root, EditText.class);
        if (input != null) {
            // Replaces any focus listener already on the input and forwards each change to both
            // focus listeners.
            input.setOnFocusChangeListener((v, hasFocus) -> {
                if (b.focusListener != null) b.focusListener.onFocusChange(v, hasFocus);
                if (b.editFocusListener != null) b.editFocusListener.onFocusChange(v, hasFocus);
            });
            // Hides panels and asks for the keyboard even when the keyboard is already up.
            input.setOnClickListener(v -> {
                clicked(v);
                showKeyboard();
            });
        }
        if (layout != null) {
            for (final PanelView panel : layout.getPanels()) {
                // Triggers are looked up from the root, so they may sit outside the panel layout.
                // A panel without a trigger tag gives NO_ID, findViewById returns null for it, and
                // the panel is skipped.
                View trigger = root.findViewById(panel.getTriggerViewId());
                if (trigger == null) continue;
                trigger.setOnClickListener(v -> {
                    clicked(v);
                    // Tapping the trigger of the panel already shown goes back to the keyboard;
                    // any other trigger switches to its own panel.
                    if (layout.getShownPanel() == panel) showKeyboard();
                    else showPanel(panel);
                });
            }
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // Example: on a 2000 px screen with a visible bottom of 1200, the height below is
                // 800. Since 800 > 400 (a fifth of the screen), the keyboard counts as showing
                // with height 800. A bottom of 1900 leaves 100, which counts as hidden.
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getResources().getDisplayMetrics().heightPixels;
                int height = screenHeight - r.bottom;
                boolean showing = height > screenHeight / 5;
                // Reports only flips, so repeated layout passes with the keyboard up notify
                // nothing, and a height change while it stays up is not reported.
                if (showing != keyboardShowing) keyboardChanged(showing, showing ? height : 0);
            }
        });
    }

    private void clicked(View v) {
        if (b.clickListener != null) b.clickListener.onViewClick(v);
        if (b.viewClickListener != null) b.viewClickListener.onViewClick(v);
    }

    /**
     * A hide arrives with height 0 from the layout listener. Keyboard listeners hear both show and
     * hide, but panel listeners hear only that the keyboard showed.
     */
    void keyboardChanged(boolean showing, int height) {
        // Stored before any listener runs, so the layout listener's next comparison sees the new
        // state.
        keyboardShowing = showing;
        if (layout != null) layout.setKeyboardShowing(showing);
        if (b.keyboardListener != null) b.keyboardListener.onKeyboardVisible(showing, height);
        if (b.keyboardStateListener != null) b.keyboardStateListener.onKeyboardChange(showing, height);
        if (showing) {
            if (b.panelListener != null) b.panelListener.onSystemKeyboardShow();
            if (b.panelChangeListener != null) b.panelChangeListener.onShowKeyboard();
        }
    }

    public void showPanel(PanelView panel) {
        // The keyboard is hidden even when no layout was found to show the panel in.
        if (input != null) InputMethodUtils.hideKeyboard(input.getContext(), input);
        if (layout == null) return;
        // Taken before the switch so the size listeners get the old size. The new width is the
        // layout's and the new height is the panel's own after showPanel.
        int oldW = panel.getWidth();
        int oldH = panel.getHeight();
        layout.showPanel(panel);
        if (b.panelListener != null) {
            b.panelListener.onPanelShow(panel);
            b.panelListener.onPanelSizeChange(panel, true, oldW, oldH, layout.getWidth(), panel.getHeight());
        }
        if (b.panelChangeListener != null) {
            b.panelChangeListener.onShowPanel(panel);
            b.panelChangeListener.onPanelSizeChange(panel, false, oldW, oldH, layout.getWidth(), panel.getHeight());
        }
    }

    /**
     * Panels are hidden before the keyboard is asked for. No listener is told here; keyboard
     * listeners hear of it through the layout listener once the visible height changes.
     */
    public void showKeyboard() {
        if (layout != null) layout.hidePanels();
        if (input != null) InputMethodUtils.showKeyboard(input.getContext(), input);
    }

    /** Closes the keyboard and any panel. */
    public void reset() {
        // Hides the keyboard first, then the panels. Both hide callbacks fire even when no panel
        // was shown or no layout was found.
        if (input != null) InputMethodUtils.hideKeyboard(input.getContext(), input);
        if (layout != null) layout.hidePanels();
        if (b.panelListener != null) b.panelListener.onPanelHide();
        if (b.panelChangeListener != null) b.panelChangeListener.onHidePanels();
    }
}
