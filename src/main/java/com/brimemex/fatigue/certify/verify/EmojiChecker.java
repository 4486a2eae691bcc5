/*
 * Scans one char at a time and stops at the first match; null or empty text has none.
 */
package com.brimemex.fatigue.certify.verify;

/**
 * Finds emoji (surrogate pairs and the common symbol blocks) in typed text.
 */
public final class EmojiChecker {
    private EmojiChecker() {
    }

    public static boolean containsEmoji(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Any surrogate counts, so every character outside the Basic Multilingual Plane
            // matches, emoji or not.
            if (Character.isSurrogate(c)) {
                return true;
            }
            if ((c >= 0x2600 && c <= 0x27BF) || (c >= 0x2B00 && c <= 0x2BFF) || c == 0x200D || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }
}
