/*
 * Turns a string into URL-safe Base64 text of its UTF-8 bytes.
 */
package com.wellevia.activity.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    /** URL-safe Base64 without padding or line breaks. */
    public static String encode(String s) {
        // Null maps to an empty string rather than throwing.
        if (s == null) return "";
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
