package com.wellevia.activity.panel.view.panel.emotion;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The emoji images of each loaded pack, by pack key (EmotionKeyUtils): the .png/.gif/.webp files of
 * the pack's folder, sorted by name. An image's name (without extension) is its emoji name.
 */
public class EmotionGroupParser {
    private static final Map<String, List<File>> groups = new HashMap<>();

    public static synchronized void register(String key, File folder) {
        List<File> files = new ArrayList<>();
        collect(folder, files);
        files.sort((a, b) -> a.getName().compareTo(b.getName()));
        groups.put(key, files);
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                String n = f.getName().toLowerCase();
                if (n.endsWith(".png") || n.endsWith(".gif") || n.endsWith(".webp") || n.endsWith(".jpg")) out.add(f);
            }
        }
    }

    public static synchronized List<File> parseGroups(String key) {
        List<File> files = groups.get(key);
        return files == null ? new ArrayList<File>() : new ArrayList<>(files);
    }

    public static List<File> parseEmotions(String key) {
        return parseGroups(key);
    }

    /** The image of an emoji name in any loaded pack, or null. */
    public static synchronized File find(String name) {
        for (List<File> files : groups.values()) {
            for (File f : files) {
                String n = f.getName();
                int dot = n.lastIndexOf('.');
                if ((dot > 0 ? n.substring(0, dot) : n).equals(name)) return f;
            }
        }
        return null;
    }
}
