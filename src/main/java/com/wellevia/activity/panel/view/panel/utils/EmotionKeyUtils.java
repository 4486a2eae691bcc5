package com.wellevia.activity.panel.view.panel.utils;

/** The key of an emoji pack: "<name>_<version>". */
public class EmotionKeyUtils {
    public static String getKey(String name, int version) {
        return name + "_" + version;
    }

    public static String buildEmotionKey(String groupName, int version) {
        return getKey(groupName, version);
    }
}
