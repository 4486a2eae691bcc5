package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.text.TextUtils;

import com.wellevia.activity.emoji.EmojiDataManager;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.panel.view.panel.emotion.EmotionGroupParser;
import com.wellevia.activity.panel.view.panel.utils.EmotionKeyUtils;
import com.wellevia.activity.thread.ThreadUtils;

import java.io.File;
import java.util.List;

/**
 * Loads unpacked emoji packs (their images) so the panels can show them, off the main thread.
 * The listener is told the loaded pack's key (emoji panel) or group name (chat panel).
 */
public class ResourceLoader {
    public interface OnResourceLoadListener {
        default void onLoadResourceSuccess(String emotionKey) {
        }

        default void onLoaded(String groupName) {
        }
    }

    private final OnResourceLoadListener listener;

    public ResourceLoader(OnResourceLoadListener listener) {
        this.listener = listener;
    }

    /** A pack by name and version; its folder is the unpacked pack of that name. */
    public void loadResource(final String name, String path, final int version) {
        ThreadUtils.execute(() -> {
            String key = EmotionKeyUtils.getKey(name, version);
            EmotionGroupParser.register(key, folderOf(name, path));
            if (listener != null) listener.onLoadResourceSuccess(key);
        });
    }

    public void loadResources(Activity activity, List emotions) {
        if (emotions == null) return;
        for (Object o : emotions) {
            EmojiItem item = (EmojiItem) o;
            loadResource(item.name, item.downloadUrl, item.version);
        }
    }

    public void load(final String groupName, String zipUrl, final int version) {
        ThreadUtils.execute(() -> {
            EmotionGroupParser.register(EmotionKeyUtils.buildEmotionKey(groupName, version), folderOf(groupName, null));
            if (listener != null) listener.onLoaded(groupName);
        });
    }

    private static File folderOf(String name, String path) {
        if (!TextUtils.isEmpty(path)) {
            File p = new File(path);
            if (p.isDirectory()) return p;
        }
        return new File(EmojiDataManager.getInstance().getEmojiDir(), name);
    }
}
