/*
 * Shows the emoji text input as a full-width dialog at the bottom of the screen. onCreateView
 * inflates the layout and binds EmotionPanelController to it. onStart sizes the window, sets up
 * the keyboard helper, marks the controller attached and starts loading the emoji packs, and
 * onStop clears that flag. The send listener can be set before or after the view exists, because
 * it is kept here and also passed to the controller.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.wellevia.activity.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's text input with emoji (showInputDialog): a bottom dialog over the page, run by
 * EmotionPanelController. Sending gives the text to the listener and closes the dialog.
 */
public class EmotionPanel extends DialogFragment {
    private final EmotionPanelController panel = new EmotionPanelController();
    /**
     * Starts empty and is replaced by the list reference given to newInstance. A null list keeps
     * the empty one.
     */
    private List emotions = new ArrayList();
    private boolean cutOutAdapt;
    private EmotionPanelController.OnMessageSendListener messageSendListener;

    public static EmotionPanel newInstance(List emotions) {
        EmotionPanel p = new EmotionPanel();
        if (emotions != null) p.emotions = emotions;
        return p;
    }

    public EmotionPanelController getPanel() {
        return panel;
    }

    public void setCutOutAdapt(boolean cutOutAdapt) {
        this.cutOutAdapt = cutOutAdapt;
    }

    public void setOnMessageSendListener(EmotionPanelController.OnMessageSendListener listener) {
        this.messageSendListener = listener;
        panel.setMessageSendListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(ResourceUtils.getLayoutId(getActivity(), "wp_act_panel_emotion_layout"), container, false);
        panel.bindViews(root, getActivity());
        panel.setMessageSendListener(messageSendListener);
        panel.setPanelDismissListener(new EmotionPanelController.OnPanelDismissListener() {
            @Override
            public void onPanelDismiss() {
                // Dismisses even after state has been saved, so a late send or tap does not throw.
                dismissAllowingStateLoss();
            }
        });
        panel.setEmotions(getActivity(), emotions);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window w = getDialog().getWindow();
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
            // Short-edges cutout mode needs API 28. On older versions, or when cutOutAdapt is
            // false, the window keeps its default cutout handling.
            if (cutOutAdapt && android.os.Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams lp = w.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                w.setAttributes(lp);
            }
        }
        // The helper is set up and attached set to true before loading starts, so load callbacks
        // that finish can rebuild the pager.
        panel.initKeyboardHelper(this);
        panel.setAttached(true);
        panel.setEmotionsAndLoad(getActivity(), emotions);
    }

    @Override
    public void onStop() {
        // Clearing the flag first stops load callbacks that arrive after this from rebuilding the
        // pager while the dialog is stopped.
        panel.setAttached(false);
        super.onStop();
    }

    /** A pack became ready: show it. */
    public void onEmojiReady(com.wellevia.activity.panel.view.panel.emotion.EmojiItem item) {
        if (item != null) panel.onEmotionSelected(item, item.groupName);
    }
}
