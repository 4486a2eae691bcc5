/*
 * Passes emoji pack readiness to an EmotionPanel. A ready pack goes to the panel, while a failed
 * pack is only logged and the panel is never told about it.
 */
package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.EmotionPanel;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.utils.Logger;

/** Shows ready emoji packs in an EmotionPanel. */
public class EmotionPanelAdapter implements EmotionItemDisplay {
    private final EmotionPanel panel;

    public EmotionPanelAdapter(EmotionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void showEmoji(EmojiItem item) {
        // The panel handles showing the pack. This adapter does no filtering.
        panel.onEmojiReady(item);
    }

    @Override
    public void showEmojiError(EmojiItem item, String msg) {
        Logger.e("emoji pack " + item + " failed: " + msg);
    }
}
