package com.wellevia.activity.panel.view.panel.interfaces;

import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;

/** Shows emoji packs as they become ready (or failed). */
public interface EmotionItemDisplay {
    void showEmoji(EmojiItem item);

    void showEmojiError(EmojiItem item, String msg);
}
